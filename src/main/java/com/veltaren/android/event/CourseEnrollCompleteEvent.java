/*
 * Posted after an attempt to enroll in a course: result tells whether it worked, and message
 * carries accompanying text.
 */
package com.veltaren.android.event;

public class CourseEnrollCompleteEvent {

    public final long courseId;
    public final boolean result;
    public final String message;

    public CourseEnrollCompleteEvent(long courseId, boolean result, String message) {
        this.courseId = courseId;
        this.result = result;
        this.message = message;
    }
}
