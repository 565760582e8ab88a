/*
 * Drives VideoListFragment end to end under Robolectric against BoardSite, a local HTTP server
 * that each test starts and stops, and that the app reaches through the proxy properties BoardSite
 * sets. Each test opens the videos page, then searches, scrolls or taps rows. waitFor runs the
 * main looper until the background fetches land. Counts follow BoardSite's pages of ten posts, out
 * of its 28.
 */
package biz.drasania.barotv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StartApp.drag;
import static standin.StartApp.swipe;
import static standin.StartApp.titles;
import static standin.StartApp.waitFor;

import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.mindorks.placeholderview.PlaceHolderView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.BoardSite;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    /**
     * The first six posts of the board's page 1, in site order; a blank search is also expected to
     * bring back exactly these.
     */
    private static final List<String> FIRST_SIX = Arrays.asList("Morning News Roundup", "Cooking with Grandma: Kimchi",
            "Mountain Trail Diaries", "City Lights Drama Ep. 12", "Evening News Special", "Street Food Tour: Busan");

    private HttpServer site;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private InfinitePlaceHolderView list;

    @Before
    public void startSite() throws Exception {
        site = BoardSite.start();
    }

    @After
    public void stopSite() {
        site.stop(0);
    }

    /**
     * Starts the app, swipes to the videos page and waits for its first rows.
     */
    private void openVideos() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        swipe(activity.findViewById(R.id.pager), true);
        list = activity.findViewById(R.id.video_item_view);
        waitFor(() -> !titles(list).isEmpty());
    }

    private void search(String query) {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(query);
        activity.findViewById(R.id.btn_search).performClick();
    }

    private void scrollToEnd() {
        // Makes up to ten upward drags and stops once the last adapter position is visible; the
        // cap ends the loop even if the list never reaches its end.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list, 0.5f, 0.9f, 0.5f, 0.1f);
        }
    }

    @Test
    public void defaultBoardListsItsFirstSixRows() throws Exception {
        openVideos();
        assertEquals("Videos", activity.getTitle().toString());
        assertEquals(FIRST_SIX, titles(list));
        assertEquals(7, list.getViewCount());
    }

    @Test
    public void searchReplacesTheListAndShowsTheEmptyView() throws Exception {
        openVideos();
        search("cook");
        List<String> cooking = Arrays.asList("Cooking with Grandma: Kimchi", "Cooking Basics: Rice", "Cooking Show: Dumplings");
        // BoardSite matches "cook" without regard to case across all posts, and these three are
        // the hits.
        waitFor(() -> titles(list).equals(cooking));
        // Fewer than six rows still end in the load-more row, which asks for the next page.
        assertEquals(4, list.getViewCount());
        // Page 2 of this search is empty at BoardSite, so the load-more request is expected to
        // bring the toast while the three rows stay.
        waitFor(() -> activity.getString(R.string.msg_empty_result).equals(ShadowToast.getTextOfLatestToast()));

        search("   ");
        waitFor(() -> titles(list).equals(FIRST_SIX));

        // With no hits at all, the list is expected to hide and empty, and the empty view to hold
        // one msg_empty_result_detail row, with the toast as well.
        search("no such show");
        PlaceHolderView emptyView = activity.findViewById(R.id.empty_item_view);
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE && emptyView.getChildCount() > 0);
        assertEquals(View.GONE, list.getVisibility());
        // titles reads the adapter, not the visible children, so 0 means the rows were removed,
        // not just hidden.
        assertEquals(0, titles(list).size());
        assertEquals(activity.getString(R.string.msg_empty_result_detail), ((TextView) emptyView.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.msg_empty_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingToTheEndLoadsMoreRowsThenFurtherPages() throws Exception {
        openVideos();
        long start = System.currentTimeMillis();
        scrollToEnd();
        // The scroll itself adds nothing yet: there are still six rows, and the last child is the
        // load-more row with its progress view.
        assertEquals(6, titles(list).size());
        assertTrue(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.progress_load_more) != null);
        // Page 1's other four rows come after two seconds, then page 2's first six.
        waitFor(() -> titles(list).size() == 16);
        assertTrue(System.currentTimeMillis() - start >= 1900);
        // Indices 0 to 5 are page 1's first six rows, 6 to 9 its other four, and 10 to 15 page 2's
        // first six.
        assertEquals(Arrays.asList("Late Night Comedy Hour", "Travel Notes: Jeju Island", "Kids Science Club"),
                Arrays.asList(titles(list).get(6), titles(list).get(9), titles(list).get(15)));

        scrollToEnd();
        waitFor(() -> titles(list).size() == 26);
        assertEquals("Cooking Show: Dumplings", titles(list).get(23));

        // Page 3 has eight rows; page 4 is empty, so the rows stay and the toast shows.
        scrollToEnd();
        // Page 3's last two rows bring the count to 28.
        waitFor(() -> titles(list).size() == 28 && activity.getString(R.string.msg_empty_result).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Board Opening Greeting", titles(list).get(27));
        // No load-more row is left after the empty page, so the view count equals the 28 rows, and
        // the list stays visible, unlike after a search with no hits.
        assertEquals(28, list.getViewCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void leavingWhileAFetchRunsDropsItsResult() throws Exception {
        openVideos();
        // The pager created both pages at setup, intro first, so index 1 is the videos fragment.
        VideoListFragment fragment = (VideoListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // The search waits behind this task until the activity is gone, then its result arrives.
        CountDownLatch hold = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in submission order, so every AsyncTask queued
        // after this blocker waits for countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ex) {
            }
        });
        search("cook");
        controller.pause().stop().destroy();
        hold.countDown();
        // Queued behind the fetch, this task runs only after the fetch's background work; once it
        // has run, idling the looper delivers the fetch's result on the main thread.
        CountDownLatch fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        fetched.await();
        shadowOf(getMainLooper()).idle();
        // The fragment is detached, and reaching this line means delivering the late result threw
        // nothing.
        assertEquals(null, fragment.getActivity());
    }

    @Test
    public void tappingTheTitleOrDetailButtonOpensThePost() throws Exception {
        openVideos();
        // Child 1 is the list's second row; its relative ./board.php link is expected to open as
        // an absolute URL on the board's host.
        View row = list.getChildAt(1);
        row.findViewById(R.id.tx_video_title).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://m.koreanatv.com/bbs/board.php?bo_table=vod&wr_id=27", opened.getDataString());

        row.findViewById(R.id.btn_detail).performClick();
        assertEquals("http://m.koreanatv.com/bbs/board.php?bo_table=vod&wr_id=27", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void displayPreferencesHideTitlesAndKeepThumbnails() throws Exception {
        // commit writes synchronously, so both preferences are set before openVideos starts the
        // fragment.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tv_title_hide", true).putBoolean("tv_thumbnail_hide", false).commit();
        openVideos();
        assertEquals(Arrays.asList("Funny videos", "Funny videos", "Funny videos", "Funny videos", "Funny videos", "Funny videos"), titles(list));
        VideoListFragment fragment = (VideoListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // The first post's image path is kept as the page gives it, and the third row is expected
        // to have no thumbnail.
        assertEquals("/data/vod/28.jpg", fragment.videos.get(0).getThumbnail());
        assertEquals(null, fragment.videos.get(2).getThumbnail());

        // Read again each time the page is shown.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("tv_title_hide", false).commit();
        swipe(activity.findViewById(R.id.pager), false);
        swipe(activity.findViewById(R.id.pager), true);
        search("");
        waitFor(() -> titles(list).equals(FIRST_SIX));
    }

    @Test
    public void searchButtonTakesTheSearchIconOnceTextIsTyped() throws Exception {
        openVideos();
        ImageButton button = activity.findViewById(R.id.btn_search);
        // getCreatedFromResId, from Robolectric's drawable shadow, tells which resource made the
        // drawable: first the platform's search icon, then the app's own.
        assertEquals(android.R.drawable.ic_menu_search, shadowOf(button.getDrawable()).getCreatedFromResId());
        ((EditText) activity.findViewById(R.id.edt_search)).setText("c");
        assertEquals(R.drawable.ic_search_black_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
