/*
 * PDF lecture screen: inflates lecture_pdf and handles clicks on its lecture view with
 * PdfLandscapeClickListener.
 */
package com.veltaren.android.lecture;

import android.view.View;

import com.veltaren.android.R;

import unnamed.PdfLandscapeClickListener;

public class PDFLectureFragment extends LectureFragment {

    public PDFLectureFragment() {
        super(R.layout.lecture_pdf);
    }

    @Override
    protected void bindLectureView(View lectureView) {
        lectureView.setOnClickListener(new PdfLandscapeClickListener(this));
    }
}
