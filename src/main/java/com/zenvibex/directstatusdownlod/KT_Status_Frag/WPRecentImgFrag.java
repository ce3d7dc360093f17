/*
 * Lists the image files from a WhatsApp status folder in a grid, with pull to refresh and a menu
 * item that changes the column count. onCreateView scans storage into recIMGList and then builds
 * the grid with the column count saved in uWhatsDPrefSettings, or 3 when none is saved.
 * getImageList clears and refills that same list object in place, so the adapter built around it
 * shows new entries once notified. The menu item cycles the grid through 1, 2, 3 and 4 columns,
 * saving each choice and building a new adapter for it.
 */
package com.zenvibex.directstatusdownlod.KT_Status_Frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvibex.directstatusdownlod.KT_Status_Adapter.ImgStAdapter;
import com.zenvibex.directstatusdownlod.KT_WhatsDUtils.uWhatsDPrefSettings;
import com.zenvibex.directstatusdownlod.KT_WhatsDUtils.uWhtsConstant;
import com.zenvibex.directstatusdownlod.R;

import java.io.File;
import java.util.ArrayList;

public class WPRecentImgFrag extends Fragment {

    /**
     * Never reassigned; getImageList changes it in place, and every ImgStAdapter built here is
     * given this same object.
     */
    ArrayList<String> recIMGList = new ArrayList<>();
    uWhatsDPrefSettings whatsDPrefSettings;
    RecyclerView rviewWhats;
    Context context;
    /**
     * Menu cycle state: 1, 2 and 3 mean that many columns are shown, and 0 means 4 columns, so the
     * next tap goes back to 1.
     */
    int viewPattern = 0;
    SwipeRefreshLayout swipe;
    LinearLayout not;
    View recentView;
    ImgStAdapter imageListAdapter;


    /**
     * A pull rescans the folder, toggles the empty-state view and redraws the adapter;
     * getImageList itself stops the spinner.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getImageList();
            not.setVisibility(recIMGList.size() > 0 ? View.GONE : View.VISIBLE);
            if (imageListAdapter != null) imageListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * ctx is not stored; context is taken from getActivity() in onCreateView.
     */
    public WPRecentImgFrag(Context ctx) {
    }

    public WPRecentImgFrag() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        recentView = inflater.inflate(R.layout.fragjment_one, container, false);
        whatsDPrefSettings = new uWhatsDPrefSettings(getActivity());
        setHasOptionsMenu(true);

        swipe = recentView.findViewById(R.id.swipe);
        context = getActivity();
        not = recentView.findViewById(R.id.not);
        // swipe is assigned above because the scan stops its spinner; scanning before the adapter
        // exists means the first grid shows the files already found.
        getImageList();

        rviewWhats = recentView.findViewById(R.id.rvImageList);

        rviewWhats.setNestedScrollingEnabled(false);
        rviewWhats.setHasFixedSize(true);

        try {

            // The grid is built even for an empty list, so a later refresh can fill it.
            if (recIMGList != null) {
                not.setVisibility(recIMGList.size() > 0 ? View.GONE : View.VISIBLE);
                // A saved 0 means no choice yet. A saved 4 sets viewPattern to 0, so the next menu
                // tap gives 1 column; saved values 1 to 3 are kept as they are.
                if (whatsDPrefSettings.getImagePosition() != 0) {
                    rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), whatsDPrefSettings.getImagePosition()));
                    imageListAdapter = new ImgStAdapter(context, recIMGList, whatsDPrefSettings.getImagePosition());
                    if (whatsDPrefSettings.getImagePosition() == 4)
                        viewPattern = 0;
                    else
                        viewPattern = whatsDPrefSettings.getImagePosition();
                } else {
                    // Default 3-column grid; viewPattern 3 makes the next menu tap give 4 columns.
                    rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    imageListAdapter = new ImgStAdapter(context, recIMGList, 3);
                    viewPattern = 3;
                }
                rviewWhats.setAdapter(imageListAdapter);
            } else {
                not.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            // A failure while building the grid is printed and ignored; the refresh listener below
            // is still attached.
            e.printStackTrace();
        }
        swipe.setOnRefreshListener(onRefreshListener);
        return recentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each branch sets the new span, saves it, and hands the same list to a fresh ImgStAdapter
        // built with the new count.
        if (item.getItemId() == R.id.mView) {
            if (viewPattern == 0) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                viewPattern = 1;
                whatsDPrefSettings.setImagePosition(viewPattern);
                imageListAdapter = new ImgStAdapter(context, recIMGList, viewPattern);
                rviewWhats.setAdapter(imageListAdapter);

            } else if (viewPattern == 1) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                viewPattern = 2;
                whatsDPrefSettings.setImagePosition(viewPattern);
                imageListAdapter = new ImgStAdapter(context, recIMGList, viewPattern);
                rviewWhats.setAdapter(imageListAdapter);


            } else if (viewPattern == 2) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                viewPattern = 3;
                whatsDPrefSettings.setImagePosition(viewPattern);
                imageListAdapter = new ImgStAdapter(context, recIMGList, viewPattern);
                rviewWhats.setAdapter(imageListAdapter);


            } else if (viewPattern == 3) {
                // 4 columns are saved as 4 but tracked as viewPattern 0, which closes the cycle 0,
                // 1, 2, 3, 0.
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                viewPattern = 0;
                whatsDPrefSettings.setImagePosition(4);
                imageListAdapter = new ImgStAdapter(context, recIMGList, 4);
                rviewWhats.setAdapter(imageListAdapter);


            }

        }
        return false;
    }

    /**
     * Rebuilds recIMGList from the status folder under primary external storage or, when that
     * folder is absent, under the probed card path.
     */
    void getImageList() {
        /*******Device Id Storage Path*****************************/
        // The first existing one of sdcard0, usbcard1, sdcard1, extSdCard is used; none found gives ""

        String StdeviceId = "";
        String deviceId;


        // Each existing folder overwrites StdeviceId, so the probes run opposite to their priority
        // and a later hit beats an earlier one.
        deviceId = "/storage/extSdCard/";

        File newPath2 = new File(deviceId);
        if (newPath2.exists()) {
            StdeviceId = deviceId;
        }


        deviceId = "/storage/sdcard1/";

        newPath2 = new File(deviceId);
        if (newPath2.exists()) {
            StdeviceId = deviceId;
        }


        deviceId = "/storage/usbcard1/";
        newPath2 = new File(deviceId);
        if (newPath2.exists()) {
            StdeviceId = deviceId;
        }


        deviceId = "/storage/sdcard0/";
        newPath2 = new File(deviceId);
        if (newPath2.exists()) {
            StdeviceId = deviceId;
        }/*******Device Id Defined Storage Path Ends*****************************/

        // Every scan, refreshes included, stores 0 under the "AdvFlag" key through uWhtsConstant's
        // editor before the folder is read.
        uWhtsConstant.createPref(getActivity());
        uWhtsConstant.editor.putInt("AdvFlag", 0);
        uWhtsConstant.editor.commit();

        try {

            // The primary storage folder is tried first; the card path is used only when this
            // folder does not exist.
            File newPath = new File(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses");


            if (newPath.exists()) {

                // list() gives null when the folder can't be read. The outer catch then ends the
                // scan and stops the refresh spinner, and the old list contents are kept.
                String[] files = newPath.list();

                int totFilesCount = files.length;

                // A folder with no matching files leaves the list empty.
                if (recIMGList != null)
                    recIMGList.clear();


                for (int i = 0; i < totFilesCount; i++) {
                    String file = files[i];

                    // The suffix test is case-insensitive: "A.JPG" and "b.jpeg" are added, while
                    // "c.mp4" and ".nomedia" are skipped.
                    if (file.toLowerCase().endsWith(".png") || file.toLowerCase().endsWith(".jpg") || file.toLowerCase().endsWith(".jpeg")) {

                        recIMGList.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + file);


                    }

                }

            } else {

                newPath = new File(StdeviceId + "/WhatsApp/Media/.Statuses");


                if (newPath.exists()) {

                    // Here the list is cleared before list() is called, so a failed read leaves it
                    // empty rather than holding its old entries.
                    if (recIMGList != null)
                        recIMGList.clear();

                    String[] files = newPath.list();

                    int totFilesCount = files.length;


                    for (int i = 0; i < totFilesCount; i++) {
                        String file = files[i];

                        if (file.toLowerCase().endsWith(".png") || file.toLowerCase().endsWith(".jpg") || file.toLowerCase().endsWith(".jpeg")) {

                            recIMGList.add(StdeviceId + "/WhatsApp/Media/.Statuses/" + file);


                        }

                    }


                }


            }

            // Stops the swipe spinner once a refresh finishes; the catch below stops it after an
            // exception.
            if (swipe.isRefreshing())
                swipe.setRefreshing(false);

        } catch (Exception e) {
            // Stops the spinner whatever its state; on the first scan from onCreateView it was not
            // spinning.
            swipe.setRefreshing(false);
        }


    }




}
