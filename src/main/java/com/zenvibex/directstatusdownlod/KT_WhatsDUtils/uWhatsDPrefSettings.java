/*
 * Stores four integer positions (image, video, saved image, saved video) in a private preferences
 * file, each under its own key. Every getter returns 0 when its key has never been written.
 */
package com.zenvibex.directstatusdownlod.KT_WhatsDUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class uWhatsDPrefSettings {

    Context mContext;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String imgPos = "imgPos";
    /**
     * This key ends with a space, so it is a different key from one without it; both the setter
     * and the getter read it from this field, so they match.
     */
    private String vdoPos = "vdoPos ";
    private String simgPos = "simgPos";
    private String svdoPos = "svdoPos";

    public uWhatsDPrefSettings(Context mContext) {
        this.mContext = mContext;
        sp = this.mContext.getSharedPreferences("WhatsdirectSvr", Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter, and each setter calls commit(),
        // so the value is written synchronously before the setter returns.
        this.editor = sp.edit();
    }

    public void setImagePosition(int p) {
        editor.putInt(imgPos, p).commit();
    }
    public int getImagePosition() {
        return sp.getInt(imgPos, 0);
    }

    public void setVideoPosition(int p) {
        editor.putInt(vdoPos, p).commit();
    }
    public int getVideoPosition() {
        return sp.getInt(vdoPos, 0);
    }

    public void setSaveImagePosition(int p) {
        editor.putInt(simgPos, p).commit();
    }
    public int getSaveImagePosition() {
        return sp.getInt(simgPos, 0);
    }

    public void setSaveVideoPosition(int p) {
        editor.putInt(svdoPos, p).commit();
    }
    public int getSaveVideoPosition() {
        return sp.getInt(svdoPos, 0);
    }
}
