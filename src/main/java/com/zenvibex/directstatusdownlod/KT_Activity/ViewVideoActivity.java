/*
 * Reads the "Path" extra, attaches a MediaController for on-screen controls, and starts playback
 * at once.
 */
package com.zenvibex.directstatusdownlod.KT_Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenvibex.directstatusdownlod.R;

/**
 * Plays the video file whose path VideoStAdapter passes in the "Path" extra.
 */
public class ViewVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // A missing extra gives a null path here.
        videoView.setVideoPath(getIntent().getStringExtra("Path"));
        videoView.start();
    }
}
