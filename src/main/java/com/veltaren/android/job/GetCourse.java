/*
 * Job that needs network and runs at SYNC priority. Its clients are transient, so they are not
 * serialized with the job and are filled in by the job queue's injector.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;

import javax.inject.Inject;

/**
 * Fetches one course from the API and saves it as one of the user's courses.
 */
public class GetCourse extends UdemyBaseJob {

    @Inject
    transient UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    transient CourseModel courseModel;

    private final Long courseId;

    public GetCourse(Long courseId) {
        super(true, Priority.SYNC);
        this.courseId = courseId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        Course course = udemyApiClient.getCourse(courseId);
        // The flag is set before saving, so the stored JSON agrees with the is_my_course column.
        course.setIsMyCourse(true);
        courseModel.saveMyCourse(course);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any failure except a 405 is retried.
        return !isNotAuth405Exception(throwable);
    }
}
