/*
 * Stand-in for the device's media provider (authority "media"), which a phone has and Robolectric
 * does not. It answers only the "scan_file" call that MediaScannerConnection makes, from the real
 * file: an existing file gets a content Uri in the external files collection, numbered by the order
 * its path was first scanned; a missing one gets none. Register it in a test with
 * Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
package devicemedia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaProvider extends ContentProvider {

    /** Every path a scan was asked for, in order. */
    public final List<String> scanned = new CopyOnWriteArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            File file = new File(arg);
            scanned.add(file.getPath());
            if (file.isFile()) {
                out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
                        MediaStore.Files.getContentUri("external"), scanned.indexOf(file.getPath()) + 1));
            }
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query gives null here, unlike the device's media provider, which answers queries
        // on its collections.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
