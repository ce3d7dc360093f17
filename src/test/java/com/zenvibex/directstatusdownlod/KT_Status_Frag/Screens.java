package com.zenvibex.directstatusdownlod.KT_Status_Frag;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvibex.directstatusdownlod.KT_Activity.MainActivity;
import com.zenvibex.directstatusdownlod.R;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Test helper: lays out the external storage and reaches the pages of a running MainActivity and
 * the lists they show.
 */
public final class Screens {

    /**
     * Folders are relative to the storage root. RECENT feeds both the recent images and the recent
     * videos pages.
     */
    public static final String RECENT = "WhatsApp/Media/.Statuses";
    public static final String SAVED_IMAGES = "Whats Direct Saver/Status Saver Images";
    public static final String SAVED_VIDEOS = "Whats Direct Saver/Status Saver Videos";

    private Screens() {
    }

    /** A new empty folder that the app sees as the external storage root. */
    public static File storage(TemporaryFolder tmp) throws IOException {
        File root = tmp.newFolder();
        // From here on, Environment.getExternalStorageDirectory returns this folder.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    /** Creates the named files in folder under root, with a little content each. */
    public static void lay(File root, String folder, String... names) throws IOException {
        File dir = new File(root, folder);
        // With no names only the folder is made, which is how the tests build empty lists.
        dir.mkdirs();
        for (String name : names) {
            // Each file holds its own name as bytes, so no file is empty.
            Files.write(new File(dir, name).toPath(), name.getBytes());
        }
    }

    /** Shows page i of the activity's pager and returns its fragment. */
    public static Fragment page(MainActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Without smooth scroll, the idle runs the pending fragment work, so the page exists once
        // this returns.
        pager.setCurrentItem(i, false);
        shadowOf(getMainLooper()).idle();
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position.
        // The result is null if the page was never made.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    public static RecyclerView grid(Fragment page) {
        // Only recent images uses rvImageList; the other three pages, saved images too, use
        // rvVideoList.
        return page.requireView().findViewById(page instanceof WPRecentImgFrag ? R.id.rvImageList : R.id.rvVideoList);
    }

    /** The paths the page's list holds, in the order its grid shows them. */
    public static List<String> paths(Fragment page) {
        // These are the fragments' own lists, not copies, so a caller that keeps one sees later
        // changes.
        if (page instanceof WPRecentImgFrag) return ((WPRecentImgFrag) page).recIMGList;
        if (page instanceof WPRecentVideoFrag) return ((WPRecentVideoFrag) page).videoList;
        if (page instanceof WPSavedImgFrag) return ((WPSavedImgFrag) page).saveImages;
        return ((WPSavedVideoFrag) page).videoList;
    }
}
