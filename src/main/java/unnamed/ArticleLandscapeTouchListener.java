/*
 * Shows the landscape lecture title when a touch on an article lecture is released, if the stored
 * lecture orientation is landscape and the action bar background is gone.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.veltaren.android.lecture.ArticleLectureFragment;

public class ArticleLandscapeTouchListener implements View.OnTouchListener {
    final ArticleLectureFragment articleFragment;

    public ArticleLandscapeTouchListener(ArticleLectureFragment alf) {
        articleFragment = alf;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A missing orientation preference counts as portrait, so users who never chose landscape
        // never get the title.
        if (event.getAction() == MotionEvent.ACTION_UP &&
                articleFragment.getUserSharedPreferences().getInt(
                        "com.veltaren.android.sa.learnToDesignALetter.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE &&
                articleFragment.mLectureActionBarBg.getVisibility() == View.GONE) {
            articleFragment.showLandscapeLectureTitle();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it itself.
        return false;
    }
}
