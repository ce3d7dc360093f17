/*
 * Lists the .mp4 files from a WhatsApp status folder in a grid, with pull to refresh, a menu item
 * that cycles the column count, and row deletion after confirmation. getVideoList clears and
 * refills videoList in place and also copies the same paths into the shared uWhtsConstant.strAll
 * list. The column count saved in uWhatsDPrefSettings is used both as the grid span and as the
 * layout selector passed to VideoStAdapter. Delete taps come back from the adapter through
 * onClickListener, which maps the row's tag to a path and hands that path to DeleteVideo.
 */
package com.zenvibex.directstatusdownlod.KT_Status_Frag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import com.zenvibex.directstatusdownlod.KT_Status_Adapter.VideoStAdapter;
import com.zenvibex.directstatusdownlod.KT_WhatsDUtils.uWhatsDPrefSettings;
import com.zenvibex.directstatusdownlod.KT_WhatsDUtils.uWhtsConstant;
import com.zenvibex.directstatusdownlod.R;

import java.io.File;
import java.util.ArrayList;

public class WPRecentVideoFrag extends Fragment {
    /**
     * Never reassigned; every VideoStAdapter made here holds this object, and getVideoList and
     * DeleteVideo change it in place.
     */
    ArrayList<String> videoList = new ArrayList<>();
    uWhatsDPrefSettings whatsDPrefSettings;
    RecyclerView rviewWhats;
    private LinearLayout not;
    private VideoStAdapter vdoAdapter;
    Context context;
    View view;
    /**
     * Menu cycle state: 1 to 3 mean that many columns, and 0 means 4, so the next tap returns to
     * 1.
     */
    int viewPattern = 0;
    SwipeRefreshLayout swipe;
    /**
     * A pull rescans, toggles the empty-state view and redraws; getVideoList stops the spinner
     * itself.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getVideoList();
            not.setVisibility(videoList.size() > 0 ? View.GONE : View.VISIBLE);
            if (vdoAdapter != null) vdoAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Shared by every row's delete icon. The adapter tags each icon with size - 1 - position, and
     * this listener inverts that: with 4 videos, the row at position 2 has tag 1, giving index 4 -
     * 1 - 1 = 2.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            String path = videoList.get(videoList.size() - pos - 1);
            DeleteVideo(path, pos);
        }
    };

    /**
     * ctx is not stored; context is taken from getActivity() in onCreateView.
     */
    public WPRecentVideoFrag(Context ctx) {
    }

    public WPRecentVideoFrag() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_nimg, container, false);

        context = getActivity();
        not = view.findViewById(R.id.not);
        swipe = view.findViewById(R.id.swipe);


        // swipe is assigned above because the scan stops its spinner; scanning before the adapter
        // is built means the first grid shows the files already found.
        getVideoList();
        whatsDPrefSettings = new uWhatsDPrefSettings(getActivity());

        rviewWhats = view.findViewById(R.id.rvVideoList);


        rviewWhats.setNestedScrollingEnabled(false);
        rviewWhats.setHasFixedSize(true);


        // The grid is built even for an empty list, so a later refresh can fill it.
        if (videoList != null) {
            not.setVisibility(videoList.size() > 0 ? View.GONE : View.VISIBLE);

            // A saved 0 means nothing chosen yet and gives the 3-column default. A saved 4 sets
            // viewPattern to 0, so the next tap shows 1 column; saved values 1 to 3 are kept.
            if (whatsDPrefSettings.getVideoPosition() != 0) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), whatsDPrefSettings.getVideoPosition()));
                // The saved count is also the adapter's layout selector; for example, 2 columns
                // inflate v_view4 rows.
                vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, whatsDPrefSettings.getVideoPosition());
                if (whatsDPrefSettings.getVideoPosition() == 4)
                    viewPattern = 0;
                else
                    viewPattern = whatsDPrefSettings.getVideoPosition();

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
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The adapter reads its layout selector only in onCreateViewHolder and keeps it for its
        // lifetime, so each branch builds a new VideoStAdapter that shares videoList and
        // onClickListener.
        if (item.getItemId() == R.id.mView) {
            if (viewPattern == 0) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                viewPattern = 1;
                whatsDPrefSettings.setVideoPosition(viewPattern);
                vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, viewPattern);
                rviewWhats.setAdapter(vdoAdapter);

            } else if (viewPattern == 1) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                viewPattern = 2;
                whatsDPrefSettings.setVideoPosition(viewPattern);
                vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, viewPattern);
                rviewWhats.setAdapter(vdoAdapter);


            } else if (viewPattern == 2) {
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                viewPattern = 3;
                whatsDPrefSettings.setVideoPosition(viewPattern);
                vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, viewPattern);
                rviewWhats.setAdapter(vdoAdapter);


            } else if (viewPattern == 3) {
                // 4 columns are saved as 4 but tracked as viewPattern 0, which sends the next tap
                // back to 1 column.
                rviewWhats.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                viewPattern = 0;
                whatsDPrefSettings.setVideoPosition(4);
                vdoAdapter = new VideoStAdapter(context, videoList, onClickListener, 4);
                rviewWhats.setAdapter(vdoAdapter);


            }

        }
        return false;
    }

    /**
     * Nothing changes unless the user confirms. Then the file is deleted, a scan broadcast tells
     * the media index to drop it, and the deleted path is removed from the list. A file that
     * can't be deleted stays listed.
     */
    private void DeleteVideo(final String videoPath, final int loc) {

        // show() returns at once; deletion happens later in the Yes handler, and No only dismisses
        // the dialog.
        new AlertDialog.Builder(context)
                .setMessage("Are you sure you want to delete video?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        File file = new File(videoPath);

                        if (!file.delete()) return;
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file)));
                        // Removes by value, taking the first entry equal to the path;
                        // notifyDataSetChanged then rebinds the rows, and each delete tag is
                        // recomputed from the new size.
                        videoList.remove(videoPath);
                        vdoAdapter.notifyDataSetChanged();
                    }
                }).create().show();

    }

    /**
     * Rebuilds videoList from the status folder under primary external storage or, if that folder
     * is absent, under the probed card path, and copies the same paths into uWhtsConstant.strAll.
     */
    private void getVideoList() {

        /*******Device Id Storage Path*****************************/
        // The first existing one of sdcard0, usbcard1, sdcard1, extSdCard is used; none found gives ""

        String StdeviceId = "";
        String deviceId;
        // Later probes overwrite earlier hits, so the probe order runs opposite to the priority.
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
        }
        /*******Device Id Defined Storage Path Ends*****************************/
        uWhtsConstant.createPref(getActivity());
        // Every scan, refreshes included, stores 0 under "AdvFlag" through uWhtsConstant's editor
        // before the folder is read.
        uWhtsConstant.editor.putInt("AdvFlag", 0);
        uWhtsConstant.editor.commit();
        try {
            File newPath = new File(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses");
            if (newPath.exists()) {
                String[] files = newPath.list();

                // strAll is replaced before files.length is read. If list() returned null, strAll
                // ends up empty while videoList, which is cleared only afterwards, keeps its old
                // entries, and the catch stops the spinner.
                uWhtsConstant.strAll = new ArrayList<>();
                int totFilesCount = files.length;

                if (videoList != null)
                    videoList.clear();
                for (int i = 0; i < totFilesCount; i++) {
                    String file = files[i];
                    // The suffix test is case-insensitive: "a.MP4" is added, while "b.jpg" and
                    // "c.mp4.tmp" are skipped.
                    if (file.toLowerCase().endsWith(".mp4")) {
                        videoList.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + file);
                        // strAll receives the same paths in the same order as videoList.
                        uWhtsConstant.strAll.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + file);


                    }

                }

            } else {
                // Used only when the primary folder is missing.
                newPath = new File(StdeviceId + "/WhatsApp/Media/.Statuses");

                if (newPath.exists()) {

                    // Cleared before list() here, so a failed read leaves both videoList and
                    // strAll empty.
                    if (videoList != null)
                        videoList.clear();
                    String[] files = newPath.list();
                    uWhtsConstant.strAll = new ArrayList<>();
                    int totFilesCount = files.length;
                    for (int i = 0; i < totFilesCount; i++) {
                        String file = files[i];
                        if (file.toLowerCase().endsWith(".mp4")) {
                            videoList.add(StdeviceId + "/WhatsApp/Media/.Statuses/" + file);
                            uWhtsConstant.strAll.add(StdeviceId + "/WhatsApp/Media/.Statuses/" + file);



                        }

                    }

                }


            }
            // Ends the swipe spinner; after an exception above, the catch ends it.
            if (swipe.isRefreshing())
                swipe.setRefreshing(false);

        } catch (Exception e) {
            // Reached on any exception in the scan, including a null listing; the lists keep
            // whatever state the failure left them in.
            swipe.setRefreshing(false);
        }


    }

}
