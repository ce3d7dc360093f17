/*
 * For both video pages, recent (index 1) and saved (index 3), this checks the first row's delete.
 * Cancelling keeps the file and the list. Confirming removes that file from disk and its path from
 * the list, keeps the other files, broadcasts a media scan for the deleted path, and leaves two
 * rows.
 */
package com.zenvibex.directstatusdownlod.KT_Status_Frag;

import static android.os.Looper.getMainLooper;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.RECENT;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.SAVED_VIDEOS;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.grid;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.lay;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.page;
import static com.zenvibex.directstatusdownlod.KT_Status_Frag.Screens.paths;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zenvibex.directstatusdownlod.KT_Activity.MainActivity;
import com.zenvibex.directstatusdownlod.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDeleteTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Taps the first row's delete and answers the confirmation with the given button. */
    private static void deleteFirst(Fragment page, int answer) {
        // imgdelete is the delete button of the row at adapter position 0.
        grid(page).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgdelete).performClick();
        // The most recent dialog is the confirmation that the tap just opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        // Idling runs whatever work the button click posted.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void deleteAsksThenRemovesThatRowsVideoFromDiskAndList() throws Exception {
        // The first row's tag, counted from the end of the list, differs from its index.
        for (int pageIndex : new int[]{1, 3}) {
            // Each pass gets a new temporary root, so both pages start from the same three files.
            File root = Screens.storage(tmp);
            lay(root, pageIndex == 1 ? RECENT : SAVED_VIDEOS, "a.mp4", "b.mp4", "c.mp4");
            Fragment page = page(Robolectric.setupActivity(MainActivity.class), pageIndex);
            // This copies the list, because paths returns the page's live list, which the delete
            // changes.
            List<String> before = new ArrayList<>(paths(page));
            String gone = before.get(0);

            deleteFirst(page, AlertDialog.BUTTON_NEGATIVE);
            assertEquals(before, paths(page));
            assertTrue(new File(gone).exists());

            deleteFirst(page, AlertDialog.BUTTON_POSITIVE);
            // remove(Object) drops the path by value, matching whichever index the page removed.
            before.remove(gone);
            assertEquals(before, paths(page));
            assertFalse(new File(gone).exists());
            for (String kept : before) {
                assertTrue(new File(kept).exists());
            }
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The deletion's scan request is the last broadcast sent.
            Intent scan = sent.get(sent.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(Uri.fromFile(new File(gone)), scan.getData());
            // Three files minus the deleted one leave two rows.
            assertEquals(2, grid(page).getChildCount());
        }
    }
}
