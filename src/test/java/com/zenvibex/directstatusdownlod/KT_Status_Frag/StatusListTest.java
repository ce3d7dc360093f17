/*
 * Robolectric tests of pull-to-refresh and of the mView column cycle. The touch and pull helpers
 * simulate a downward drag and then let the spinner finish. shown taps every row and collects the
 * paths from the started intents, so it checks what the grid really shows. The test that animates
 * for real turns on static ShadowView flags, and tearDown turns them off again so later tests run
 * with the defaults.
 */
package com.zenvibex.directstatusdownlod.KT_Status_Frag;

import static android.os.Looper.getMainLooper;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.RECENT;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.SAVED_IMAGES;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.grid;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.lay;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.page;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvibex.directstatusdownlod.KT_Activity.MainActivity;
import com.zenvibex.directstatusdownlod.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;

    @Before
    public void setUp() throws IOException {
        root = storage(tmp);
    }

    @After
    public void tearDown() {
        // These flags are static and outlive the test, so they are reset after every test, even a
        // failing one.
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are the same; x is the view's horizontal centre.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, returning it to the pool.
        event.recycle();
    }

    /** Drags the page down far enough to start a refresh, and lets the spinner run out. */
    private static void pull(Fragment page) {
        View view = page.requireView();
        touch(view, MotionEvent.ACTION_DOWN, 10);
        // The drag goes down at 10, moves 20 times in steps of 20 to 400, and comes up at 400: a
        // 390 pixel pull.
        for (int y = 20; y <= 400; y += 20) {
            touch(view, MotionEvent.ACTION_MOVE, y);
        }
        touch(view, MotionEvent.ACTION_UP, 400);
        // Idling a simulated second lets the spinner animation and the posted refresh callbacks
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Each row opens the file it shows, so the rows' taps name what the grid shows. */
    private static HashSet<String> shown(MainActivity activity, Fragment page) {
        RecyclerView grid = grid(page);
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).findViewById(R.id.imgIcon).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass reads the intent
            // of its own click. A set makes row order irrelevant.
            shown.add(shadowOf(activity).getNextStartedActivity().getStringExtra("Path"));
        }
        return shown;
    }

    @Test
    public void pullToRefreshShowsWhatTheScanFound() throws IOException {
        // The spinner calls the listener when its view animation ends, so draw and animate for real.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        // The recent folder starts empty, so recent videos opens with the placeholder.
        lay(root, RECENT);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment page = page(activity, 1);
        View not = page.requireView().findViewById(R.id.not);
        assertEquals(View.VISIBLE, not.getVisibility());

        // A list that was empty when opened still gets its grid.
        lay(root, RECENT, "a.mp4", "b.mp4");
        pull(page);
        String dir = root + "/" + RECENT + "/";
        // Both new files appear after the first pull, and they are found by scanning the folder
        // again.
        assertEquals(new HashSet<>(Arrays.asList(dir + "a.mp4", dir + "b.mp4")), shown(activity, page));
        assertEquals(View.GONE, not.getVisibility());

        new File(root, RECENT + "/b.mp4").delete();
        // Removing b and adding c shows that the next refresh replaces the list instead of adding
        // to it.
        lay(root, RECENT, "c.mp4");
        pull(page);
        assertEquals(new HashSet<>(Arrays.asList(dir + "a.mp4", dir + "c.mp4")), shown(activity, page));
        // The spinner must have stopped once the refresh finished.
        assertFalse(((SwipeRefreshLayout) page.requireView().findViewById(R.id.swipe)).isRefreshing());
    }

    private static int columns(Fragment page) {
        return ((GridLayoutManager) grid(page).getLayoutManager()).getSpanCount();
    }

    @Test
    public void viewItemCyclesColumnsAndEachListKeepsItsOwnCount() throws IOException {
        // b.mp4 gives recent videos a file, so its untouched count of 3 can be checked later.
        lay(root, RECENT, "a.jpg", "b.mp4");
        lay(root, SAVED_IMAGES, "c.jpg");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment recentImages = page(activity, 0);
        assertEquals(3, columns(recentImages));
        // Each click moves to the next count: 3 becomes 4, then 1, then 2, wrapping after 4.
        for (int expected : new int[]{4, 1, 2}) {
            shadowOf(activity).clickMenuItem(R.id.mView);
            assertEquals(expected, columns(recentImages));
        }
        // Saved images still starts at 3 after recent images changed, so one click takes it to 4.
        Fragment savedImages = page(activity, 2);
        shadowOf(activity).clickMenuItem(R.id.mView);
        assertEquals(4, columns(savedImages));

        // A new activity brings back the counts each list had: 2 for recent images, 3 for recent
        // videos, 4 for saved images.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, columns(page(again, 0)));
        assertEquals(3, columns(page(again, 1)));
        savedImages = page(again, 2);
        assertEquals(4, columns(savedImages));
        shadowOf(again).clickMenuItem(R.id.mView);
        // From 4, one more click wraps saved images round to 1.
        assertEquals(1, columns(savedImages));
    }
}
