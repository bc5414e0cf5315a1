/*
 * Base for the lecture screens. Each subclass passes its layout, and onCreateView inflates it,
 * finds the title bar, stores the orientation in UserInfo and hides the bar in landscape. Only
 * after that does it hand the lecture view to the subclass.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.android.R;

/**
 * What the lecture screens share: the title over the lecture, hidden in landscape until a tap
 * shows it, and the orientation they are shown in, recorded for their listeners.
 */
public abstract class LectureFragment extends Fragment {

    public View mLectureActionBarBg;

    private final int layoutId;

    protected LectureFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Registers the screen's listener on its lecture view.
     */
    protected abstract void bindLectureView(View lectureView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        mLectureActionBarBg = view.findViewById(R.id.lecture_action_bar_bg);
        // The orientation is read and stored on every view creation, so each recreation records
        // the current value.
        int orientation = getResources().getConfiguration().orientation;
        getUserSharedPreferences().edit()
                .putInt("com.veltaren.android.sa.learnToDesignALetter.user.lecture_orientation", orientation).commit();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLectureActionBarBg.setVisibility(View.GONE);
        }
        // Binding comes last so that mLectureActionBarBg is already set before any listener can
        // call showLandscapeLectureTitle.
        bindLectureView(view.findViewById(R.id.lecture_view));
        return view;
    }

    public SharedPreferences getUserSharedPreferences() {
        // Goes through the attached activity, so it must not be called while the fragment is
        // detached.
        return getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    public void showLandscapeLectureTitle() {
        mLectureActionBarBg.setVisibility(View.VISIBLE);
    }
}
