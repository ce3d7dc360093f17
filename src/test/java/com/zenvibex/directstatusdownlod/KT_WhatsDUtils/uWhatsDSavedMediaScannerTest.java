/*
 * Registers MediaProvider under the "media" authority so that MediaScannerConnection's scan call
 * is answered. The test writes a three-byte file, then builds the scanner with onScanCompleted
 * overridden to record the Uri and release a latch. It checks that exactly that path was scanned,
 * that a Uri came back, and that the connection in field wMs is closed afterwards.
 */
package com.zenvibex.directstatusdownlod.KT_WhatsDUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import devicemedia.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class uWhatsDSavedMediaScannerTest {

    @Test
    public void scansTheWrittenFileThenDisconnects() throws Exception {
        // The provider must be registered before the scanner connects, or the scan call has
        // nothing to answer it.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        File file = new File(Environment.getExternalStorageDirectory(), "saved.jpg");
        // The file must exist, because the provider returns a Uri only for an existing file.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        CountDownLatch completed = new CountDownLatch(1);
        // The anonymous class can only capture effectively final locals, so a one-element array
        // carries the result out.
        Uri[] result = new Uri[1];

        // The test calls nothing else on the scanner, so building it must be enough to connect and
        // request the scan.
        uWhatsDSavedMediaScanner scanner = new uWhatsDSavedMediaScanner(RuntimeEnvironment.getApplication(), file) {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // super runs first, so the scanner's own completion handling, including closing
                // the connection, happens before the latch is released.
                super.onScanCompleted(path, uri);
                result[0] = uri;
                completed.countDown();
            }
        };

        // await returns false if no completion arrives within 10 seconds.
        assertTrue(completed.await(10, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList(file.getCanonicalPath()), media.scanned);
        assertNotNull(result[0]);
        // wMs is read by reflection to check that the connection is no longer connected.
        Field connection = uWhatsDSavedMediaScanner.class.getDeclaredField("wMs");
        connection.setAccessible(true);
        assertFalse(((MediaScannerConnection) connection.get(scanner)).isConnected());
    }
}
