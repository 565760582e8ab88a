/*
 * Shows a scrollable list of videos scraped from a remote board, with a search box that runs the
 * scrape again. A tap on the search button, which onCreateView also fires once, stores the query
 * in static fields and starts a SearchTask. The task fetches HTML off the main thread, cuts it
 * into rows and parses each row into a SearchItem. Results come back through resultListener, which
 * clears the list on a new search and hands the items to showResults, where preferences decide
 * what is hidden. When LoadMoreHolder reports everything loaded, loadMoreListener bumps the static
 * page number and runs another SearchTask.
 */
package biz.drasania.barotv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.appmobin.sdk.service.CurlJNI;
import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.mindorks.placeholderview.PlaceHolderView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends android.support.v4.app.Fragment {
    /**
     * Fallback board page: the code fetches it to find the default board link, and uses it as the
     * list URL when no link is found.
     */
    private static final String DEFAULT_BOARD_URL = "http://m.koreanatv.com/bbs/board.php?bo_table=vod";
    /**
     * Base for the search page URL; relative board links are made absolute against the same host
     * instead.
     */
    private static final String BOARD_URL = "http://m.koreanatv.com/bbs/";
    /**
     * Every fetch sends this desktop browser User-Agent.
     */
    private static String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.94 Safari/537.36";

    private Context context = null;
    private InfinitePlaceHolderView videoList = null;
    private PlaceHolderView emptyView = null;
    private EditText searchInput = null;
    private ImageButton searchButton = null;
    /**
     * The query, mode, page and flags are static because the static SearchTask and parseRow read
     * them directly; every instance of this fragment shares them.
     */
    private static String searchQuery = null;
    /**
     * Only mode 1 builds a URL or parses rows, and the search button always sets it back to 1.
     */
    private static int searchMode = 1;
    /**
     * -1 means the first page, which is sent with no page parameter; loading more turns it into 2,
     * then 3 and so on.
     */
    private static int pageNumber = -1;
    /**
     * True while the pending result belongs to a fresh search, so onResults clears the old list
     * first and may show the empty state. Loading more sets it to false so the result is appended
     * instead.
     */
    private static boolean newSearch = false;
    private static boolean initialized = false;
    /**
     * Board URL found on the fallback page, cached so later default loads skip that extra fetch;
     * onCreateView resets it.
     */
    private static String defaultBoardUrl = null;

    private SearchTask searchTask = null;
    private ProgressDialog searchDialog = null;
    private ProgressDialog loadingDialog = null;

    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    private boolean menuShown = false;

    // Preferences
    private SharedPreferences preferences = null;
    /**
     * Initial values only: loadPreferences overwrites them with the stored ones, whose defaults
     * are thumbnails hidden and titles and descriptions shown.
     */
    private boolean hideThumbnails = true;
    private boolean hideTitles = true;
    private boolean hideDescriptions = true;

    /**
     * Every video shown so far, across all pages; each new LoadMoreHolder receives this list.
     */
    List<VideoInfo> videos = null;

    /**
     * Both callbacks behave the same: a video with a non-empty URL goes to VideoLauncher with 0,
     * and anything else gets a toast.
     */
    private final VideoItemView.VideoItemListener itemListener = new VideoItemView.VideoItemListener() {
        @Override
        public void onTitleClick(VideoInfo video) {
            if (video != null) {
                String videoUrl = video.getVideoUrl();
                if (videoUrl != null && !videoUrl.isEmpty()) {
                    VideoLauncher.launch(getActivity(), video, 0);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getText(R.string.msg_invalid_video_info).toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity().getApplicationContext(), getResources().getText(R.string.msg_invalid_video_info).toString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDetailClick(VideoInfo video) {
            if (video != null) {
                String videoUrl = video.getVideoUrl();
                if (videoUrl != null && !videoUrl.isEmpty()) {
                    VideoLauncher.launch(getActivity(), video, 0);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getText(R.string.msg_invalid_video_info).toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity().getApplicationContext(), getResources().getText(R.string.msg_invalid_video_info).toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private final LoadMoreHolder.LoadMoreListener loadMoreListener = new LoadMoreHolder.LoadMoreListener() {
        @Override
        public void onAllLoaded() {
            // The dialog is shown before the task starts. onResults hides it, or the catch below
            // hides it when execute fails.
            showLoadingDialog();
            try {
                // Example: after a fresh search the page is -1, so the first load more asks for
                // page 2 and the next for page 3. The query stays the static one from the last
                // search.
                if (pageNumber < 1) {
                    pageNumber = 2;
                } else {
                    pageNumber++;
                }

                // Marks the coming result as an append so onResults keeps the current list.
                newSearch = false;

                searchTask = new SearchTask(resultListener);
                searchTask.execute(new String[]{searchQuery, null, null});
            } catch (Exception ex) {
                hideLoadingDialog();
            }
        }

        @Override
        public void onBatchLoaded() {

        }
    };

    /**
     * AsyncTask calls this on the main thread. A result that arrives after the fragment has left
     * its activity is dropped; otherwise both dialogs are hidden first, whatever the outcome.
     */
    final SearchResultListener resultListener = new SearchResultListener() {
        @Override
        public void onResults(List<SearchItem> results, boolean cancelled) {
            if (getActivity() == null) {
                return;
            }
            hideSearchDialog();
            hideLoadingDialog();

            // A fresh search empties both the data list and the row views before anything new is
            // added, even when it finds nothing.
            if (newSearch) {
                if (videos != null) {
                    videos.clear();
                }

                // Clear videos
                clearVideos();
            }

            // Null and empty results take the same path. That path resets the query and page, so a
            // later load more starts again at page 2 on the default board.
            if (results != null && results.size() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(results);
                    }
                });
            } else {
                searchQuery = null;
                pageNumber = -1;

                if (cancelled) {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getText(R.string.msg_canceled).toString(), Toast.LENGTH_SHORT).show();
                } else {
                    // The empty state replaces the list only on a fresh search; a load more that
                    // finds nothing keeps the rows already shown.
                    if (newSearch) {
                        showEmptyState();
                    }

                    Toast.makeText(getActivity().getApplicationContext(), getResources().getText(R.string.msg_empty_result).toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Turns SearchItems into VideoInfo objects, appends them to videos and updates the list. Only
     * the first six new items become rows here, and a new LoadMoreHolder built from the whole
     * videos list is set as the resolver on every call. Any exception ends the update silently and
     * keeps whatever was done so far.
     */
    private void showResults(List<SearchItem> items) {
        if (items != null) {
            // Convert
            List<VideoInfo> listItems = new ArrayList<>();

            try {
                videoList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                // Replacement texts come from resources, with fixed English fallbacks if a text is
                // null.
                String hideTitle = getResources().getText(R.string.hide_default_title).toString();
                String hideDescription = getResources().getText(R.string.hide_default_description).toString();

                for (int i = 0; i < items.size(); i++) {
                    SearchItem item = items.get(i);

                    VideoInfo video = new VideoInfo();

                    // Hidden thumbnails are dropped at conversion time, so a preference change
                    // affects only items converted afterwards.
                    if (hideThumbnails) {
                        video.setThumbnail(null);
                    } else {
                        video.setThumbnail(item.thumbnail);
                    }
                    video.setId(item.id);

                    // Blank or missing titles get a placeholder, so the row never shows an empty
                    // title.
                    video.setTitle((item.title != null && !item.title.isEmpty()) ? item.title : "Unknown title");
                    video.setVideoUrl(item.url);
                    video.setUploader(item.uploader);
                    video.setDate(item.date);
                    video.setDuration(item.duration);
                    video.setDescription(item.description);

                    // Hiding keeps the real title and description in the object and sets a custom
                    // one, which the row shows instead.
                    if (hideTitles) {
                        video.setCustomTitle((hideTitle != null) ? hideTitle : "Funny videos");
                    }

                    if (hideDescriptions) {
                        video.setCustomDescription((hideDescription != null) ? hideDescription : "Enjoy watching videos.");
                    }

                    listItems.add(video);
                }

                // A missing or empty list is replaced outright; otherwise the new page is
                // appended, so videos keeps every loaded item in order.
                if (videos == null || videos.size() < 1) {
                    videos = listItems;
                } else {
                    videos.addAll(listItems);
                }

                // Example: with 15 new items this loop adds rows for the first 6 only; with 4 it
                // adds all 4.
                final int numberOfBatch = 6;
                for (int i = 0; i < numberOfBatch && i < listItems.size(); i++) {
                    videoList.addView(new VideoItemView(getActivity().getApplicationContext(), listItems.get(i), this.loadMoreListener, this.itemListener));
                }

                videoList.setLoadMoreResolver(new LoadMoreHolder(videoList, videos, this.loadMoreListener, this.itemListener));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Reads the three hide flags from the default shared preferences. It needs context to be set,
     * and any failure leaves the flags as they were.
     */
    private void loadPreferences() {
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                hideThumbnails = preferences.getBoolean("tv_thumbnail_hide", true);
                hideTitles = preferences.getBoolean("tv_title_hide", false);
                hideDescriptions = preferences.getBoolean("tv_description_hide", false);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The dialog helpers post to the UI thread through getActivity(), so they need the fragment to
     * be attached. Each one reuses its dialog and builds a new one only when the field is null.
     */
    private void showSearchDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchDialog != null) {
                    searchDialog.show();
                } else {
                    searchDialog = new ProgressDialog(context);
                    searchDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    searchDialog.setMessage(getResources().getString(R.string.msg_searching));
                    searchDialog.show();
                }
            }
        });
    }

    private void hideSearchDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchDialog != null) {
                    searchDialog.dismiss();
                }
            }
        });
    }

    private void showLoadingDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                } else {
                    // A dialog built here shows the searching text, while the one built in
                    // onCreateView shows the loading text.
                    loadingDialog = new ProgressDialog(context);
                    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    loadingDialog.setMessage(getResources().getString(R.string.msg_searching));
                    loadingDialog.show();
                }
            }
        });
    }

    private void hideLoadingDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Removes every row view; onResults clears the data list separately.
     */
    private void clearVideos() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    videoList.removeAllViews();
                    videoList.removeAllViewsInLayout();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Swaps the list for the empty message view that onCreateView added.
     */
    private void showEmptyState() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    public static interface SearchResultListener {
        void onResults(List<SearchItem> results, boolean cancelled);
    }

    /**
     * Runs fetchVideos on a background thread and reports to the listener on the main thread. It
     * is static and holds the listener weakly, so a pending fetch does not keep the listener
     * alive; if the listener is gone, the result is dropped.
     */
    private static class SearchTask extends AsyncTask {
        private WeakReference<SearchResultListener> listenerRef = null;

        public SearchTask(SearchResultListener listener) {
            if (listener != null) {
                listenerRef = new WeakReference<>(listener);
            }
        }

        /**
         * param[0] is the query and the other entries are ignored. Returns null when nothing
         * usable is parsed or the fetch fails, and a partial list when parsing stops midway.
         */
        protected List<SearchItem> fetchVideos(String... param) {
            String searchQuery = param[0];
            if (searchQuery == null || searchQuery.isEmpty()) {
                searchQuery = null;     // Default
            }

            try {
                // Fetch
                CurlJNI curl = new CurlJNI();

                String url = null;
                // URL choice: a query gives the search page with the query encoded. No query gives
                // the cached board URL, or else one found on the fallback page, or else the
                // fallback page itself.
                if (searchMode == 1 /*search mode*/) {
                    if (searchQuery != null) {
                        url = BOARD_URL + "search.php?srows=10&sfl=wr_subject%7C%7Cwr_content&x=18&y=5&sop=or&stx=" + Uri.encode(searchQuery, "utf-8");
                    } else {
                        if (defaultBoardUrl != null && !defaultBoardUrl.isEmpty()) {
                            url = defaultBoardUrl;
                        } else {
                            // Fetch default board ID
                            String homePage = curl.getHTMLWithUserAgent(DEFAULT_BOARD_URL, USER_AGENT);

                            // The first matching link that ends up as an absolute http URL is
                            // cached and used, and later links are not checked.
                            if (homePage != null && !homePage.isEmpty()) {
                                List<String> links = HtmlUtils.extractMatchesWithContext(homePage, "(\\/board.php\\?bo_table=[a-z,A-Z,0-9]+(\"|\'))", null, null, null, null);
                                if (links != null && links.size() > 0) {
                                    for (int i = 0; i < links.size(); i++) {
                                        String link = links.get(i);

                                        if (link != null && !link.isEmpty()) {
                                            // Parse
                                            String boardUrl = HtmlUtils.extractLinkNearMatch(link, "(\\/board.php\\?bo_table=[a-z,A-Z,0-9]+(\"|\'))");
                                            // Only links starting with '/', '.', 'h' or 'H' are
                                            // considered; relative ones are made absolute below.
                                            if (boardUrl != null && (boardUrl.charAt(0) == '/' || boardUrl.charAt(0) == '.' || boardUrl.charAt(0) == 'h' || boardUrl.charAt(0) == 'H')) {
                                                if (boardUrl != null && !boardUrl.startsWith("http")) {
                                                    String tmp = boardUrl.trim();
                                                    // Example: "./board.php?bo_table=x" loses its dot
                                                    // and becomes "/board.php?bo_table=x", which gets
                                                    // the host plus "/bbs".
                                                    // "../bbs/board.php?bo_table=x" becomes
                                                    // "/bbs/board.php?bo_table=x" and gets only the
                                                    // host.
                                                    if (tmp.startsWith("./")) {
                                                        tmp = tmp.substring(1, tmp.length());
                                                    }
                                                    if (tmp.startsWith("../")) {
                                                        tmp = tmp.substring(2, tmp.length());
                                                    }

                                                    if (tmp.startsWith("/bbs/") || tmp.contains("bbs/board")) {
                                                        boardUrl = "http://m.koreanatv.com" + tmp;
                                                    } else {
                                                        boardUrl = "http://m.koreanatv.com/bbs" + tmp;
                                                    }
                                                }

                                                if (boardUrl != null && !boardUrl.isEmpty() && boardUrl.startsWith("http")) {
                                                    defaultBoardUrl = boardUrl;
                                                    url = defaultBoardUrl;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (url == null || url.isEmpty()) {
                                url = DEFAULT_BOARD_URL;
                            }
                        }
                    }
                }

                // Every URL built above already carries a query string, so the page is appended
                // with '&'.
                if (pageNumber > 0) {
                    url = url + "&page=" + pageNumber;
                }

                // Uses the same CurlJNI instance as the board lookup. A null or empty page leaves
                // links null, and the method then returns null.
                String htmlSource = curl.getHTMLWithUserAgent(url, USER_AGENT);

                List<String> links = null;
                if (htmlSource != null && !htmlSource.isEmpty()) {
                    // Both branches cut rows at board links that carry a post id, and the
                    // default-board branch also passes extra bounds to HtmlUtils. The branch reads
                    // the static query rather than param[0], and the calls in this class pass that
                    // same value.
                    if (searchMode == 1) {
                        if (VideoListFragment.searchQuery != null && !VideoListFragment.searchQuery.isEmpty()) {
                            links = HtmlUtils.extractMatchesWithContext(htmlSource, "(/board.php\\?bo_table=[a-z,A-Z,0-9]+&[a-z,A-Z]+_id)", null, null, null, null);
                        } else {
                            // Default video mode
                            links = HtmlUtils.extractMatchesWithContext(htmlSource, "(/board.php\\?bo_table=[a-z,A-Z,0-9]+&[a-z,A-Z]+_id)", null, "</p>", null, "<");
                        }
                    }
                }

                // Parse the result, if any
                List<SearchItem> results = null;
                if (links != null) {
                    // Convert to video
                    if (links.size() > 0) {
                        try {
                            for (int i = 0; i < links.size(); i++) {
                                String link = links.get(i);

                                // In search results, rows that contain an image tag are skipped.
                                if (searchMode == 1) {
                                    if (VideoListFragment.searchQuery != null && !VideoListFragment.searchQuery.isEmpty()) {
                                        if (link != null && link.contains("<img src")) {
                                            // Skip
                                            continue;
                                        }
                                    }
                                }

                                // Parse
                                SearchItem item = parseRow(link);

                                // Rows that yield no URL are dropped. The list is created only
                                // when the first row is kept, so no matches means null.
                                if (item != null && item.url != null && !item.url.isEmpty()) {
                                    if (results == null) {
                                        results = new ArrayList<>();
                                    }

                                    results.add(item);
                                }
                            }
                        } catch (Exception ex) {
                            // Keep what was parsed so far
                            return results;
                        }
                    }
                }

                return results;
            } catch (Exception ex) {
            }

            return null;
        }

        /**
         * Hands the result to the listener if it is still reachable; onResults treats a null
         * result as an empty one.
         */
        protected void deliverResults(List<SearchItem> result) {
            if (listenerRef != null) {
                SearchResultListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onResults(result, false);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute was given a String[] as its whole varargs array, so params is that array and
            // the cast holds.
            return fetchVideos((String[])params);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task reports a null result with cancelled set to true, which makes
            // onResults show the cancelled toast.
            if (listenerRef != null) {
                SearchResultListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onResults(null, true);
                }
            }

            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverResults((List<SearchItem>) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Parses one HTML row into a SearchItem, or returns null. Only mode 1 is parsed; other modes
     * leave url null and so return null. The URL is required, while the title, thumbnail and page
     * id may be null.
     */
    private static SearchItem parseRow(String row) {
        SearchItem item = null;
        if (row == null || row.isEmpty()) {
            return null;
        }

        String thumb = null;
        String url = null;
        String title = null;
        String rawTitle = null;
        String pageId = null;

        if (searchMode == 1) {
            boolean urlParsed = false;
            try {
                // Thumbnail
                if (ConfigHolder.thumbnailPattern != null) {
                    // The thumbnail pattern is optional; with none set, thumb stays null.
                    thumb = HtmlUtils.extractLinkNearMatch(row, ConfigHolder.thumbnailPattern);
                }

                // URL
                url = HtmlUtils.extractLinkNearMatch(row, "(/board.php\\?bo_table=[a-z,A-Z,0-9]+&[a-z,A-Z]+_id)");
                // A URL that does not start with '/', '.', 'h' or 'H' rejects the whole row.
                if (url != null && (url.charAt(0) != '/' && url.charAt(0) != '.' && url.charAt(0) != 'h' && url.charAt(0) != 'H')) {
                    return null;
                }
                // Relative URLs are made absolute the same way as the board link in fetchVideos.
                if (url != null && !url.startsWith("http")) {
                    String tmp = url.trim();
                    if (tmp.startsWith("./")) {
                        tmp = tmp.substring(1, tmp.length());
                    }
                    if (tmp.startsWith("../")) {
                        tmp = tmp.substring(2, tmp.length());
                    }

                    if (tmp.startsWith("/bbs/") || tmp.contains("bbs/board")) {
                        url = "http://m.koreanatv.com" + tmp;
                    } else {
                        url = "http://m.koreanatv.com/bbs" + tmp;
                    }
                }

                // Title
                title = HtmlUtils.extractValueAfter(row, "<strong>", "</strong>");
                // Set only when the URL and the first title attempt finish without an exception.
                // If an exception comes after the URL is found, the row still becomes an item, but
                // with no title.
                urlParsed = true;
            } catch (Exception ex) {
            }

            if (urlParsed) {
                try {
                    // Fallback title: the grey span wrappers are removed from the row and the text
                    // inside <b> is taken.
                    if (title == null || title.isEmpty()) {
                        String replace = "<span style='background-color:clear; color:grey;'>";
                        row = row.replace(replace, "");
                        replace = "<span style=\"background-color:clear; color:grey;\">";
                        row = row.replace(replace, "");
                        title = HtmlUtils.extractValueAfter(row, "<b>", "</b>");
                    }
                    // Closing nobr and span tags are stripped, then the text is trimmed and
                    // percent-decoded.
                    if (title != null) {
                        String replace = "</nobr>";
                        title = title.replace(replace, "");

                        replace = "</span>";
                        title = title.replace(replace, "");

                        title = title.trim();

                        title = Uri.decode(title);
                    }

                    rawTitle = title;

                    // Page ID
                    if (url != null) {
                        try {
                            // Asks HtmlUtils for the value after "wr_id=" bounded by "&"; a
                            // failure here leaves the page id null and keeps the title.
                            pageId = HtmlUtils.extractValueAfter(url, "wr_id=", "&");
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception ex) {
                    // Keep the unfinished title only as the raw one
                    rawTitle = title;
                    title = null;
                }
            }
        }

        // Every text field is trimmed on the way into the item, and nullSafeTrim passes null
        // through.
        if (url != null && !url.isEmpty()) {
            item = new SearchItem(searchMode, nullSafeTrim(url), null, null, nullSafeTrim(rawTitle), nullSafeTrim(title), nullSafeTrim(thumb), nullSafeTrim(pageId));
        }

        return item;
    }

    private static String nullSafeTrim(String value) {
        if (value == null) {
            return null;
        }

        return value.trim();
    }

    @Override
    public void onPause() {
        // Leaving this state calls setUserVisibleHint(false), so menuShown is cleared.
        super.onPause();

        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_video, container, false);
        // Starts hidden so no menu broadcast is sent; the broadcast goes out only when the host
        // later marks the fragment visible.
        this.setUserVisibleHint(false);

        videoList = (InfinitePlaceHolderView) rootView.findViewById(R.id.video_item_view);

        emptyView = (PlaceHolderView) rootView.findViewById(R.id.empty_item_view);
        emptyView.setVisibility(PlaceHolderView.GONE);
        EmptyMessageView emptyMessageView = new EmptyMessageView(getActivity().getApplicationContext(), getResources().getText(R.string.msg_empty_result_detail).toString());
        emptyView.addView(emptyMessageView);

        // Both dialogs are built here with the activity, so the show helpers normally reuse them.
        searchDialog = new ProgressDialog(getActivity());
        searchDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        searchDialog.setMessage(getResources().getString(R.string.msg_searching));

        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getResources().getString(R.string.msg_loading));

        // Search
        searchInput = (EditText) rootView.findViewById(R.id.edt_search);
        searchInput.clearFocus();
        // The button icon is set to the search icon whenever the text is non-empty.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Check content
                String query = searchInput.getText().toString();

                if (query != null && !query.isEmpty()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchButton.setImageResource(R.drawable.ic_search_black_24dp);
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Check content
                String query = searchInput.getText().toString();

                if (query != null && !query.isEmpty()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchButton.setImageResource(R.drawable.ic_search_black_24dp);
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });

        searchButton = (ImageButton) rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get search query, or empty if none
                String q = null;
                // The query is trimmed. Empty input means null, which loads the default board
                // instead of searching.
                String query = searchInput.getText().toString();
                if (query != null && !query.isEmpty()) {
                    q = query.trim();
                }

                searchInput.clearFocus();

                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                // A real search shows the search dialog and a default load shows the loading
                // dialog; the catch below hides whichever one was shown.
                if (q != null && !q.isEmpty()) {
                    // Show dialog
                    showSearchDialog();
                } else {
                    // Show loading only
                    showLoadingDialog();
                }

                try {
                    if (q != null && !q.isEmpty()) {
                        searchQuery = q;
                    } else {
                        searchQuery = null;
                    }

                    // Every press resets paging and marks a fresh search, so the results replace
                    // the list.
                    pageNumber = -1;

                    searchMode = 1;

                    newSearch = true;

                    searchTask = new SearchTask(resultListener);
                    searchTask.execute(new String[]{q, null, null});
                } catch (Exception ex) {
                    if (q != null && !q.isEmpty()) {
                        hideSearchDialog();
                    } else {
                        hideLoadingDialog();
                    }
                }
            }
        });

        // Both are reset on every view creation, so the check below always passes and the default
        // board is fetched again, along with its URL lookup.
        initialized = false;
        defaultBoardUrl = null;

        if (!initialized) {
            // Runs the click handler, which loads the default board when the box is empty.
            searchButton.performClick();

            initialized = true;
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUserVisibleHint(false);
        // context must be set before loadPreferences, which needs it.
        this.context = getActivity();

        loadPreferences();
    }

    /**
     * The host calls this with the fragment's visibility. When visible, it broadcasts the
     * videos-menu action locally, ignoring any failure, and reloads preferences, so new hide
     * settings apply to items converted after this.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        menuShown = visible;

        if (menuShown) {
            try {
                Intent msgIntent = new Intent("biz.drasania.barotv.action.MENU_VIDEOS");
                android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(msgIntent);
            } catch (Exception ex) {
            }

            loadPreferences();
        }
    }

}
