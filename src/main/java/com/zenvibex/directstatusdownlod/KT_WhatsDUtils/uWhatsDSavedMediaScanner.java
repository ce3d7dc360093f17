/*
 * Asks the Android media scanner to index one file. The constructor stores the file and connects,
 * the connected callback scans its absolute path with a null MIME type, and the completion
 * callback disconnects.
 */
package com.zenvibex.directstatusdownlod.KT_WhatsDUtils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class uWhatsDSavedMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection wMs;
    private File wFile;

    public uWhatsDSavedMediaScanner(Context ctxt, File wFile) {
        this.wFile = wFile;
        wMs = new MediaScannerConnection(ctxt, this);
        wMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        wMs.scanFile(wFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        wMs.disconnect();
    }
}
