/*
 * Shows a video lecture's landscape title on click when the stored orientation is landscape, with
 * portrait as the default, and the action bar background is gone. It then shows the fragment's
 * controller.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.VideoLectureFragment;

public class VideoLandscapeClickListener implements View.OnClickListener {
    final VideoLectureFragment videoFragment;

    public VideoLandscapeClickListener(VideoLectureFragment vf) {
        videoFragment = vf;
    }

    @Override
    public void onClick(View view) {
        if (videoFragment.getUserSharedPreferences().getInt(
                "com.veltaren.android.sa.learnToDesignALetter.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT) ==
                Configuration.ORIENTATION_LANDSCAPE &&
                videoFragment.mLectureActionBarBg.getVisibility() == View.GONE) {
            videoFragment.showLandscapeLectureTitle();
        }
        // The controller is shown on every click whatever the title check decided, and skipped
        // while it is null.
        if (videoFragment.controller != null)
            videoFragment.controller.show();
    }
}
