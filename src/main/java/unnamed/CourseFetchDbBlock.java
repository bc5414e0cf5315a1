/*
 * When run, saves a fetched list as the user's courses, adding or replacing rows without clearing
 * any others. The list is held by reference, so any change made to it before run is what gets
 * saved.
 */
package unnamed;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

/**
 * The fetch task does not expose its job, so the course model comes from the app's object graph.
 */
public class CourseFetchDbBlock implements Runnable {
    final List<Course> courses;

    public CourseFetchDbBlock(UpdateMyCourses.CourseFetchTask cft, List<Course> list) {
        courses = list;
    }

    @Override
    public void run() {
        UdemyApplication.getObjectGraph().get(CourseModel.class).saveMyCourses(courses);
    }
}
