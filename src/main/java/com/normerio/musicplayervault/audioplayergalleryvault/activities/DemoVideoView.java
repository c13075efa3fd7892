package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import app.ui.BaseActivity;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

/**
 * Previews a device video before it is hidden: plays the "path" extra with the platform's media
 * controls and goes back to the gallery at its end or on Back.
 */
public class DemoVideoView extends BaseActivity {
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_video_view);
        videoView = findViewById(R.id.vvDemo);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(mediaPlayer -> finish());
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
