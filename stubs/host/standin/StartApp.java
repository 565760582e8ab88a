// The host's part of a start under Robolectric: starts the stand-in board site, creates
// MainActivity, swipes to the videos page, waits for the first load, then prints the title and
// the titles that the list shows and saves a screenshot to target/start-screen.png.
// Run: mvn -q test -Dtest=StartApp
package standin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import biz.drasania.barotv.MainActivity;
import biz.drasania.barotv.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer site = BoardSite.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            swipe(activity.findViewById(R.id.pager), true);
            ListView list = activity.findViewById(R.id.video_item_view);
            waitFor(() -> !titles(list).isEmpty());

            System.out.println("Title: " + activity.getTitle());
            for (String title : titles(list)) {
                System.out.println("  " + title);
            }

            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                drawFrames(list, 1).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            site.stop(0);
        }
    }

    /**
     * Swipes across the pager to its next page, or to its previous one.
     */
    public static void swipe(View pager, boolean toNext) {
        drag(pager, toNext ? 0.9f : 0.1f, 0.5f, toNext ? 0.1f : 0.9f, 0.5f);
    }

    /**
     * Drags a finger across the view from one point to another, given as fractions of its width and
     * height, then lets a second of frames pass.
     */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        float width = view.getWidth();
        float height = view.getHeight();
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX * width, fromY * height, 0));
        for (int step = 1; step <= 10; step++) {
            float x = (fromX + (toX - fromX) * step / 10) * width;
            float y = (fromY + (toY - fromY) * step / 10) * height;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, toX * width, toY * height, 0));
        drawFrames(view, 60);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Does the display's part for count frames of 16 ms: runs the main looper, then draws the
     * whole screen, which moves scrolls on. Returns the last frame.
     */
    public static Bitmap drawFrames(View view, int count) {
        View screen = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * Runs the main looper while background work goes on, until done holds or ten seconds pass.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The title that each video row of the list shows, in order.
     */
    public static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof biz.drasania.barotv.VideoItemView) {
                TextView title = adapter.getView(i, null, list).findViewById(R.id.tx_video_title);
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
