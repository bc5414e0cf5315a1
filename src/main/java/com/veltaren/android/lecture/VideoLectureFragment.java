/*
 * Video lecture screen: attaches a MediaController to the VideoView and sets a click listener,
 * which subclasses choose through clickListener.
 */
package com.veltaren.android.lecture;

import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.veltaren.android.R;

import unnamed.VideoLandscapeClickListener;

public class VideoLectureFragment extends LectureFragment {

    public MediaController controller;

    public VideoLectureFragment() {
        super(R.layout.lecture_video);
    }

    @Override
    protected void bindLectureView(View lectureView) {
        controller = new MediaController(getActivity());
        // The lecture view must be a VideoView in the layout, or these casts fail.
        controller.setMediaPlayer((VideoView) lectureView);
        controller.setAnchorView(lectureView);
        ((VideoView) lectureView).setMediaController(controller);
        lectureView.setOnClickListener(clickListener());
    }

    protected View.OnClickListener clickListener() {
        return new VideoLandscapeClickListener(this);
    }
}
