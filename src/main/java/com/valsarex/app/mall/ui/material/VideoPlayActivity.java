package com.valsarex.app.mall.ui.material;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valsarex.app.mall.base.BaseActivity;

/**
 * Plays a material's video (extra_id = its URL) full screen, with the system's play controls.
 */
public class VideoPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(_EXTRA_String_ID)));
        videoView.start();
    }
}
