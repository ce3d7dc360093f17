package com.zenvibex.directstatusdownlod;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvibex.directstatusdownlod.KT_Activity.MainActivity;
import com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

/**
 * The start command, not a test: runs MainActivity in Robolectric, which stands in for the phone,
 * with the external storage root at the folder given by -Droot=..., prints each page's title and
 * the paths its list holds, and saves a picture of the first page to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The root must be set before the activity starts, because the pages read their folders
        // from it. The default "." becomes the working folder as an absolute path.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("root", ".")).toAbsolutePath());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Making the page current and idling the looper creates its fragment, so its list is
            // filled before it is read.
            Fragment page = Screens.page(activity, i);
            System.out.println(pager.getAdapter().getPageTitle(i));
            for (String path : Screens.paths(page)) {
                System.out.println("  " + path);
            }
        }
        // Return to the first page so the picture shows it.
        Screens.page(activity, 0);
        // Thumbnails are decoded on the image loader's threads and shown through the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view has been laid out by now; a width or height of 0 would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or the stream throws FileNotFoundException.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
