/*
 * Shows a PDF lecture's landscape title on click, but only when the stored lecture orientation is
 * landscape, with portrait as the default when unset, and the action bar background is gone.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.PDFLectureFragment;

public class PdfLandscapeClickListener implements View.OnClickListener {
    final PDFLectureFragment pdfFragment;

    public PdfLandscapeClickListener(PDFLectureFragment plf) {
        pdfFragment = plf;
    }

    @Override
    public void onClick(View v) {
        if (pdfFragment.getUserSharedPreferences().getInt(
                "com.veltaren.android.sa.learnToDesignALetter.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT) ==
                Configuration.ORIENTATION_LANDSCAPE &&
                pdfFragment.mLectureActionBarBg.getVisibility() == View.GONE)
            pdfFragment.showLandscapeLectureTitle();
    }
}
