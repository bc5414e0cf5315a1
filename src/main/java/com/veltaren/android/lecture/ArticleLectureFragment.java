/*
 * Article lecture screen: inflates lecture_article and sets a touch listener, not a click
 * listener, on its lecture view.
 */
package com.veltaren.android.lecture;

import android.view.View;

import com.veltaren.android.R;

import unnamed.ArticleLandscapeTouchListener;

public class ArticleLectureFragment extends LectureFragment {

    public ArticleLectureFragment() {
        super(R.layout.lecture_article);
    }

    @Override
    protected void bindLectureView(View lectureView) {
        lectureView.setOnTouchListener(new ArticleLandscapeTouchListener(this));
    }
}
