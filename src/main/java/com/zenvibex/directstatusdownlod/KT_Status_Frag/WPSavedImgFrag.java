/*
 * Shows the image files found in a saved-images folder on external storage as a grid, with
 * pull-to-refresh and an options-menu item that cycles the column count. onCreateView calls
 * GetSaveImages to fill saveImages, then setData reads the stored column count, sets the grid
 * layout and attaches an ImgStAdapter over the list. Each menu tap moves displayPosition one step
 * through 1, 2, 3 and 4 columns, stores the choice and swaps in a new adapter. A refresh rescans
 * the folder into the same list and redraws. swipe must be looked up before the first scan, and
 * the preference helper must exist before setData runs.
 */
package com.zenvibex.directstatusdownlod.KT_Status_Frag;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
public class WPSavedImgFrag extends Fragment {
    public Context context;
    public View view;
    private LinearLayout not;
    ArrayList<String> saveImages = new ArrayList<>();
    ImgStAdapter adapter;
    /**
     * Cycle state for the menu: 1, 2 and 3 mean that many columns are shown, while 0 means four
     * columns are shown, so the next tap wraps back to one.
     */
    int displayPosition = 0;
    boolean isFisrt = true;
    RecyclerView rviewWhats;
    /**
     * Rescans into saveImages, then shows the empty placeholder only when nothing was found; the
     * null check skips the redraw when no adapter has been built yet.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetSaveImages();
            not.setVisibility(saveImages.size() > 0 ? View.GONE : View.VISIBLE);
            if (adapter != null) adapter.notifyDataSetChanged();

        }
    };
    SwipeRefreshLayout swipe;
    uWhatsDPrefSettings whatsDPrefSettings;

    /**
     * The context argument is ignored; context is taken from the hosting activity in onCreateView.
     */
    public WPSavedImgFrag(Context context) {
    }

    public WPSavedImgFrag() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_nimg, container, false);
        context = getActivity();
        not = view.findViewById(R.id.not);
        // swipe has to be found before GetSaveImages runs, since the scan reads and resets its
        // refreshing state, including in its catch block.
        swipe = view.findViewById(R.id.swipe);
        GetSaveImages();
        // Created after the scan but before setData, which reads the stored column count from it.
        whatsDPrefSettings = new uWhatsDPrefSettings(getActivity());
        setHasOptionsMenu(true);
        rviewWhats = view.findViewById(R.id.rvVideoList);
        rviewWhats.setNestedScrollingEnabled(false);
        rviewWhats.setHasFixedSize(true);
        // An empty result shows the "not" placeholder; the grid is still built, so a later
        // refresh can fill it.
        if (saveImages != null) {
            not.setVisibility(saveImages.size() > 0 ? View.GONE : View.VISIBLE);
            // When the fragment has no activity, setData is skipped and the grid gets no layout
            // manager or adapter here.
            if (getActivity() != null) {
                setData();
            }
        } else {
            not.setVisibility(View.VISIBLE);
        }
        swipe.setOnRefreshListener(onRefreshListener);
        return view;
    }

    /**
     * Maps the stored column count to a layout. A stored 0, meaning no choice saved yet, falls
     * back to three columns. A stored 4 sets displayPosition to 0, so the next menu tap goes to
     * one column, and 1, 2 or 3 are kept as the cycle state. For example, a stored 2 gives a
     * two-column grid, and the next tap moves to three.
     */
    public void setData() {
        if (whatsDPrefSettings.getSaveImagePosition() != 0) {
            rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), whatsDPrefSettings.getSaveImagePosition()));
            adapter = new ImgStAdapter(context, saveImages, whatsDPrefSettings.getSaveImagePosition());
            if (whatsDPrefSettings.getSaveImagePosition() == 4) {
                displayPosition = 0;
            } else {
                displayPosition = whatsDPrefSettings.getSaveImagePosition();
            }
        } else {
            rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            adapter = new ImgStAdapter(context, saveImages, 3);
            displayPosition = 3;
        }
        rviewWhats.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Each branch advances the cycle one step, persists the new column count and builds a
            // fresh adapter, since the adapter is given the column count when built. From
            // displayPosition 3 the grid goes to four columns, stores 4 and resets displayPosition
            // to 0.
            if (item.getItemId() == R.id.mView) {
                if (displayPosition == 0) {
                    rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                    displayPosition = 1;
                    whatsDPrefSettings.setSaveImagePosition(displayPosition);
                    adapter = new ImgStAdapter(context, saveImages, displayPosition);
                    rviewWhats.setAdapter(adapter);
                } else if (displayPosition == 1) {
                    rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    displayPosition = 2;
                    whatsDPrefSettings.setSaveImagePosition(displayPosition);
                    adapter = new ImgStAdapter(context, saveImages, displayPosition);
                    rviewWhats.setAdapter(adapter);
                } else if (displayPosition == 2) {
                    rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    displayPosition = 3;
                    whatsDPrefSettings.setSaveImagePosition(displayPosition);
                    adapter = new ImgStAdapter(context, saveImages, displayPosition);
                    rviewWhats.setAdapter(adapter);
                } else if (displayPosition == 3) {
                    rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                    displayPosition = 0;
                    whatsDPrefSettings.setSaveImagePosition(4);
                    adapter = new ImgStAdapter(context, saveImages, 4);
                    rviewWhats.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the event unconsumed, so normal menu processing continues.
        return false;
    }

    @SuppressLint("LongLogTag")
    private void GetSaveImages() {

        String extFSDCpath = "/storage/extSdCard/";
        File extFSDC = new File(extFSDCpath);

        String extCpath = "/storage/sdcard1/";
        File extC = new File(extCpath);

        String extUpath = "/storage/usbcard1/";
        File extU = new File(extUpath);

        String extDpath = "/storage/sdcard0/";
        File extD = new File(extDpath);

        // Each scan also writes 0 under the AdvFlag key through the shared preference editor.
        uWhtsConstant.createPref(getActivity());

        uWhtsConstant.editor.putInt("AdvFlag", 0);
        uWhtsConstant.editor.commit();

        try {
            // Primary location: the saved-images folder under the device's main external storage
            // directory.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Whats Direct Saver/Status Saver Images");

            if (file.exists()) {
                String[] files = file.list();
                int imageLength = files.length;
                // The list is cleared only once a folder is found, so if neither folder exists the
                // entries from an earlier scan stay in saveImages.
                if (saveImages != null) {
                    saveImages.clear();
                }
                for (int i = 0; i < imageLength; i++) {
                    String name = files[i];
                    // Only names ending in .png, .jpg or .jpeg, in any letter case, are kept, each
                    // stored as a full path.
                    if (name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg")) {
                        saveImages.add(Environment.getExternalStorageDirectory().getPath() + "/Whats Direct Saver/Status Saver Images/" + name);
                    }
                }
            } else {
                // fall back through the known external storage mount points
                if (!extFSDC.exists()) {
                    // Each missing mount point inherits the candidate before it, so extDpath ends
                    // as the first existing one of sdcard0, usbcard1, sdcard1 and extSdCard, in
                    // that order, or an empty string when none exists. For example, with only
                    // /storage/sdcard1/ present, extUpath and then extDpath both become that path.
                    extFSDCpath = "";
                } if (!extC.exists()) {
                    extCpath = extFSDCpath;
                } if (!extU.exists()) {
                    extUpath = extCpath;
                } if (!extD.exists()) {
                    extDpath = extUpath;
                }

                String savePath = extDpath + "/Whats Direct Saver/Status Saver Images";
                File saveFolder = new File(savePath);
                if (saveFolder.exists()) {
                    if (saveImages != null) {
                        saveImages.clear();
                    }
                    for (String file1 : saveFolder.list()) {
                        if (file1.toLowerCase().endsWith(".png") || file1.toLowerCase().endsWith(".jpg") || file1.toLowerCase().endsWith(".jpeg")) {
                            saveImages.add(extDpath + "/Whats Direct Saver/Status Saver Images/" + file1);
                        }
                    }
                }
            }
            // Stops the pull-to-refresh spinner once the scan completes. After an exception earlier
            // in the try, the catch stops it.
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
        } catch (Exception ignored) {
            swipe.setRefreshing(false);
        }
    }
}
