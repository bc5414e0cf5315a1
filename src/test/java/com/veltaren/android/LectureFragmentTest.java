package com.veltaren.android;

import static com.veltaren.android.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.veltaren.android.lecture.ArticleLectureFragment;
import com.veltaren.android.lecture.LectureFragment;
import com.veltaren.android.lecture.PDFLectureFragment;
import com.veltaren.android.lecture.VideoLectureFragment;
import com.veltaren.android.lecture.VideoMashupLectureFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LectureFragmentTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        TestSupport.startStandIn(json("{}"));
    }

    /**
     * Shows each lecture screen in an activity, taps the lecture, and checks the title and, on the
     * video screens, the controller. In portrait the title is hidden here, and a tap leaves it so.
     */
    private void tapEachScreen(boolean landscape) {
        LectureFragment[] screens = {new ArticleLectureFragment(), new PDFLectureFragment(),
                new VideoLectureFragment(), new VideoMashupLectureFragment()};
        for (LectureFragment screen : screens) {
            // A new activity for each screen, so each fragment is the only one in
            // android.R.id.content.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // commitNow runs the fragment up to its view right away, so mLectureActionBarBg and
            // getView are ready on the next lines.
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
            if (landscape) {
                // In landscape the screen has already hidden the title once it is shown; the tap
                // must bring it back.
                assertEquals(View.GONE, screen.mLectureActionBarBg.getVisibility());
            } else {
                // In portrait the test hides the title itself, so the check below shows that a tap
                // does not make it visible.
                screen.mLectureActionBarBg.setVisibility(View.GONE);
            }
            View lecture = screen.getView().findViewById(R.id.lecture_view);
            if (screen instanceof ArticleLectureFragment) {
                // The article screen gets a raw ACTION_UP touch and the other screens get a click,
                // so each screen is tapped the way it listens for input.
                lecture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            } else {
                lecture.performClick();
            }
            // The screen's simple class name is the assertion message, so a failure names the
            // screen.
            assertEquals(screen.getClass().getSimpleName(), landscape ? View.VISIBLE : View.GONE, screen.mLectureActionBarBg.getVisibility());
            // Holds trivially for screens that are not a VideoLectureFragment; for those that are,
            // the tap must have shown the controller.
            assertTrue(!(screen instanceof VideoLectureFragment) || ((VideoLectureFragment) screen).controller.isShowing());
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeATapShowsTheHiddenTitle() {
        tapEachScreen(true);
    }

    @Test
    public void inPortraitATapLeavesTheTitleAsItWas() {
        tapEachScreen(false);
    }
}
