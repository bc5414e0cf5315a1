/*
 * Shows a video mashup lecture's landscape title on click when the stored orientation is
 * landscape, with portrait as the default, and the action bar background is gone. It then shows
 * the fragment's controller if it has one.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.VideoMashupLectureFragment;

public class VideoMashupLandscapeClickListener implements View.OnClickListener {
    final VideoMashupLectureFragment mashupFragment;

    public VideoMashupLandscapeClickListener(VideoMashupLectureFragment vmlf) {
        mashupFragment = vmlf;
    }

    @Override
    public void onClick(View view) {
        if (mashupFragment.getUserSharedPreferences().getInt(
                "com.veltaren.android.sa.learnToDesignALetter.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT) ==
                Configuration.ORIENTATION_LANDSCAPE &&
                mashupFragment.mLectureActionBarBg.getVisibility() == View.GONE) {
            mashupFragment.showLandscapeLectureTitle();
        }
        // This runs apart from the title check, so a click still shows an existing controller in
        // portrait.
        if (mashupFragment.controller != null)
            mashupFragment.controller.show();
    }
}
