/*
 * Lists saved .mp4 files from a saved-videos folder on external storage in a grid, with
 * pull-to-refresh, a column-count cycle in the options menu and deletion on item click.
 * onCreateView scans through getSaveVideos into videoList, reads the stored column count and
 * attaches a VideoStAdapter that is handed onClickListener. A click resolves the tapped path from
 * the view tag, and DeleteVideo confirms, deletes the file, removes it from videoList and redraws.
 * Menu taps, refreshes and deletions all work on the same videoList, viewPattern and vdoAdapter
 * fields.
 */
package com.zenvibex.directstatusdownlod.KT_Status_Frag;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import com.zenvibex.directstatusdownlod.KT_Status_Adapter.VideoStAdapter;
import com.zenvibex.directstatusdownlod.KT_WhatsDUtils.uWhatsDPrefSettings;
import com.zenvibex.directstatusdownlod.KT_WhatsDUtils.uWhtsConstant;
import com.zenvibex.directstatusdownlod.R;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class WPSavedVideoFrag extends Fragment {
    View view;
    ArrayList<String> videoList = new ArrayList<>();

    RecyclerView rviewWhats;
    VideoStAdapter vdoAdapter;
    Context context;
    LinearLayout not;
    /**
     * Cycle state for the menu: 1 to 3 mean that many columns are shown, while 0 means four
     * columns are shown, so the next tap wraps to one.
     */
    int viewPattern = 0;
    Handler handler;
    uWhatsDPrefSettings whatsDPrefSettings;
    /**
     * Rescans into videoList and shows the empty placeholder only when no video was found; the
     * null check skips the redraw when no adapter has been built yet.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getSaveVideos();
            not.setVisibility(videoList.size() > 0 ? View.GONE : View.VISIBLE);
            if (vdoAdapter != null) vdoAdapter.notifyDataSetChanged();
        }
    };
    SwipeRefreshLayout swipe;
    /**
     * Passed to each VideoStAdapter built here; it reads an int tag from the clicked view and
     * hands the matching path to DeleteVideo.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view tag holds a position counted from the end of videoList. For example, with 5
            // videos, tag 0 maps to index 4, the last entry.
            int position = (int) v.getTag();
            String dPath = videoList.get((videoList.size() - position) - 1);
            DeleteVideo(dPath, position);
        }
    };

    /**
     * The context argument is ignored; context is taken from the hosting activity in onCreateView.
     */
    public WPSavedVideoFrag(Context context) {
    }

    public WPSavedVideoFrag() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // All setup sits in one try; if any step throws, the trace is printed and view is returned
        // in whatever state it reached.
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_nimg, container, false);
            context = getActivity();
            handler = new Handler();
            not = view.findViewById(R.id.not);
            // swipe is looked up before getSaveVideos, which reads and resets its refreshing
            // state.
            swipe = view.findViewById(R.id.swipe);
            // Created before the scan here, and read below for the stored video column count.
            whatsDPrefSettings = new uWhatsDPrefSettings(getActivity());
            getSaveVideos();
            rviewWhats = view.findViewById(R.id.rvVideoList);
            rviewWhats.setNestedScrollingEnabled(false);
            rviewWhats.setHasFixedSize(true);
            // The grid is built even for an empty list, so a later refresh can fill it.
            if (videoList != null) {
                not.setVisibility(videoList.size() > 0 ? View.GONE : View.VISIBLE);
                // A stored 0 means no choice yet and falls back to three columns, and a stored 4
                // shows four columns with viewPattern 0, so the next menu tap goes to one. For
                // example, a stored 1 gives a single-column list and the next tap moves to two.
                if (whatsDPrefSettings.getSaveVideoPosition() != 0) {
                    rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), whatsDPrefSettings.getSaveVideoPosition()));
                    vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, whatsDPrefSettings.getSaveVideoPosition());
                    if (whatsDPrefSettings.getSaveVideoPosition() == 4) {
                        viewPattern = 0;
                    } else {
                        viewPattern = whatsDPrefSettings.getSaveVideoPosition();

                    }
                } else {
                    rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, 3);
                    viewPattern = 3;

                }
                rviewWhats.setAdapter(vdoAdapter);

            } else {
                not.setVisibility(View.VISIBLE);
            }
            swipe.setOnRefreshListener(onRefreshListener);

            // The options menu is enabled last, so it stays off when an earlier step throws.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch advances one step, persists the new column count and builds a new adapter
        // with it, keeping the same onClickListener. From 3 the grid goes to four columns, stores
        // 4 and wraps viewPattern to 0.
        if (item.getItemId() == R.id.mView) {
            if (viewPattern == 0) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                viewPattern = 1;
                whatsDPrefSettings.setSaveVideoPosition(viewPattern);
                vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, viewPattern);
                rviewWhats.setAdapter(vdoAdapter);
            } else if (viewPattern == 1) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                viewPattern = 2;
                whatsDPrefSettings.setSaveVideoPosition(viewPattern);
                vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, viewPattern);
                rviewWhats.setAdapter(vdoAdapter);
            } else if (viewPattern == 2) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                viewPattern = 3;
                whatsDPrefSettings.setSaveVideoPosition(viewPattern);
                vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, viewPattern);
                rviewWhats.setAdapter(vdoAdapter);
            } else if (viewPattern == 3) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                viewPattern = 0;
                whatsDPrefSettings.setSaveVideoPosition(4);
                vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, 4);
                rviewWhats.setAdapter(vdoAdapter);
            }

        }
        // Returns true even when the item is not mView, marking every selected item as handled
        // here.
        return true;
    }

    /**
     * Asks for confirmation, then deletes the file and drops it from the list; a file that can't
     * be deleted stays listed. The position argument is not used; removal matches the path string.
     */
    @SuppressLint("LongLogTag")
    private void DeleteVideo(final String videoPath, final int position) {

        new AlertDialog.Builder(context)

                .setMessage("Are you sure you want to delete video?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        File file = new File(videoPath);
                        if (!file.delete()) return;
                        // Notifies the media scanner about the file's path after it has been
                        // deleted.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        videoList.remove(videoPath);
                        vdoAdapter.notifyDataSetChanged();

                    }
                }).create().show();

    }

    @SuppressLint("LongLogTag")
    private void getSaveVideos() {

        String extFSDCpath = "/storage/extSdCard/";
        File extFSDC = new File(extFSDCpath);

        String extCpath = "/storage/sdcard1/";
        File extC = new File(extCpath);

        String extUpath = "/storage/usbcard1/";
        File extU = new File(extUpath);

        String extDpath = "/storage/sdcard0/";
        File extD = new File(extDpath);

        // Each scan writes 0 under the AdvFlag key through the shared preference editor.
        uWhtsConstant.createPref(getActivity());
        uWhtsConstant.editor.putInt("AdvFlag", 0);
        uWhtsConstant.editor.commit();

        try {
            // Primary location: the saved-videos folder under the main external storage directory.
            String savePath = Environment.getExternalStorageDirectory().getPath() + "/Whats Direct Saver/Status Saver Videos";
            File saveFolder = new File(savePath);

            if (saveFolder.exists()) {
                String[] files = saveFolder.list();
                // uWhtsConstant.strAll is reset to a new empty list only when this primary folder
                // exists; nothing in this method adds to it.
                uWhtsConstant.strAll = new ArrayList<>();
                int videoLength = files.length;
                // videoList is cleared only once a folder is found; if neither folder exists, the
                // previous scan's entries stay.
                if (videoList != null) {
                    videoList.clear();
                }
                for (int i = 0; i < videoLength; i++) {
                    String name = files[i];
                    // Only names ending in .mp4, in any letter case, are kept, each stored as a
                    // full path.
                    if (name.toLowerCase().endsWith(".mp4")) {
                        videoList.add(Environment.getExternalStorageDirectory().getPath() + "/Whats Direct Saver/Status Saver Videos/" + name);

                    }
                }
            } else {
                // fall back through the known external storage mount points
                if (!extFSDC.exists()) {
                    // Each missing mount point inherits the candidate before it, so extDpath ends
                    // as the first existing one of sdcard0, usbcard1, sdcard1 and extSdCard, in
                    // that order, or an empty string when none exists. For example, with only
                    // /storage/usbcard1/ present, extDpath becomes that path.
                    extFSDCpath = "";
                } if (!extC.exists()) {
                    extCpath = extFSDCpath;
                } if (!extU.exists()) {
                    extUpath = extCpath;
                } if (!extD.exists()) {
                    extDpath = extUpath;
                }

                String savePaths = extDpath + "/Whats Direct Saver/Status Saver Videos/";
                File saveFolders = new File(savePaths);
                if (saveFolders.exists()) {

                    if (videoList != null) {
                        videoList.clear();
                    }
                    for (String file1 : saveFolders.list()) {
                        if (file1.toLowerCase().endsWith(".mp4")) {
                            // Stored paths are built from extDpath, which keeps its trailing
                            // slash, so each one contains a double slash before the folder name.
                            videoList.add(extDpath + "/Whats Direct Saver/Status Saver Videos/" + file1);
                        }
                    }
                }
            }
            // Stops the refresh spinner after a successful scan. After an exception earlier in the
            // try, the catch stops it.
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }


        } catch (Exception e) {
            e.printStackTrace();
            swipe.setRefreshing(false);
        }

    }

}
