/*
 * Reuses the whole video setup, including the lecture_video layout, and swaps in its own click
 * listener.
 */
package com.veltaren.android.lecture;

import android.view.View;

import unnamed.VideoMashupLandscapeClickListener;

/**
 * A video lecture with slides beside it.
 */
public class VideoMashupLectureFragment extends VideoLectureFragment {

    @Override
    protected View.OnClickListener clickListener() {
        return new VideoMashupLandscapeClickListener(this);
    }
}
