/*
 * Robolectric tests that start MainActivity against a fresh temporary storage root. Each test lays
 * out files with Screens, then checks the pager's four titled pages and the mView item, which
 * files each page lists and in how many columns, the empty-list placeholder, and that tapping a
 * video row opens the player on that row's file.
 */
package com.zenvibex.directstatusdownlod.KT_Activity;

import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.RECENT;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.SAVED_IMAGES;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.SAVED_VIDEOS;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.grid;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.lay;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.page;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.paths;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvibex.directstatusdownlod.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;

    @Before
    public void setUp() throws IOException {
        // This runs before each test starts the activity, so the pages only see the files that the
        // test itself lays out.
        root = storage(tmp);
    }

    @Test
    public void startShowsFourTitledPagesAndTheViewItem() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(4, pages.getCount());
        // These titles come from the page_titles array in getItem's position order.
        String[] titles = {"Recent Images", "Recent Videos", "Saved Images", "Saved Videos"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pages.getPageTitle(i));
        }
        // The shadow returns the menu that onCreateOptionsMenu filled.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.mView));
    }

    @Test
    public void eachListShowsExactlyItsFilesInThreeColumns() throws IOException {
        // Extensions match regardless of case: jpg, png and jpeg count as images and mp4 as video.
        // So recent images gets a, B and c, and recent videos gets d and E, while f.gif is on no
        // page.
        lay(root, RECENT, "a.jpg", "B.PNG", "c.JPEG", "d.mp4", "E.MP4", "f.gif");
        // Each saved folder shows only its own kind: h.mp4 and i.txt are left out here, and k.png
        // and l.3gp are left out of saved videos.
        lay(root, SAVED_IMAGES, "g.Jpg", "h.mp4", "i.txt");
        lay(root, SAVED_VIDEOS, "j.Mp4", "k.png", "l.3gp");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // In each row, the first entry is the folder and the rest are file names; row i is what
        // page i must list.
        String[][] shown = {{RECENT, "a.jpg", "B.PNG", "c.JPEG"}, {RECENT, "d.mp4", "E.MP4"},
                {SAVED_IMAGES, "g.Jpg"}, {SAVED_VIDEOS, "j.Mp4"}};
        for (int i = 0; i < shown.length; i++) {
            Set<String> expected = new HashSet<>();
            for (String name : Arrays.copyOfRange(shown[i], 1, shown[i].length)) {
                expected.add(root.getPath() + "/" + shown[i][0] + "/" + name);
            }
            Fragment page = page(activity, i);
            RecyclerView grid = grid(page);
            // This compares sets, so the order of the list is not checked here.
            assertEquals(expected, new HashSet<>(paths(page)));
            // The grid must lay out exactly one row per listed file.
            assertEquals(expected.size(), grid.getChildCount());
            // Three columns is the starting count on every page.
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // The not view is the placeholder, and it stays hidden when the list has files.
            assertEquals(View.GONE, page.requireView().findViewById(R.id.not).getVisibility());
        }
    }

    @Test
    public void emptyFoldersShowThePlaceholder() throws IOException {
        // Calling lay with no names makes empty folders, so every page, including recent videos on
        // the shared folder, finds no files.
        lay(root, RECENT);
        lay(root, SAVED_IMAGES);
        lay(root, SAVED_VIDEOS);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < 4; i++) {
            Fragment page = page(activity, i);
            assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.not).getVisibility());
            assertEquals(0, grid(page).getChildCount());
        }
    }

    @Test
    public void tappingAVideoPlaysThatRowsFile() throws IOException {
        lay(root, SAVED_VIDEOS, "one.mp4", "two.mp4");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment page = page(activity, 3);
        // Tapping the second row's icon must start the player with that row's path.
        grid(page).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgIcon).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(paths(page).get(1), started.getStringExtra("Path"));
        // The player is built from the captured intent, so this checks that the extra alone drives
        // playback.
        ViewVideoActivity player = Robolectric.buildActivity(ViewVideoActivity.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(paths(page).get(1), video.getVideoPath());
        // START holds because onCreate calls start straight after setting the path.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
