/*
 * Holds app-wide static state: a preferences handle and editor for the "Whatsdirects" file, and
 * three string lists. Preference and editor stay null until createPref runs, so it must be called
 * first.
 */
package com.zenvibex.directstatusdownlod.KT_WhatsDUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class uWhtsConstant {
    public static final String SettingsBooks = "Whatsdirects";
    public static SharedPreferences Preference;
    public static SharedPreferences.Editor editor;

    public static ArrayList<String> strAll;


    public static ArrayList<String> strUrlOfImages;

    public static ArrayList<String> strUrlOfVideos;
    public static void createPref(Context context) {
        Preference = context.getSharedPreferences(SettingsBooks, Context.MODE_PRIVATE);
        editor = Preference.edit();
    }


}
