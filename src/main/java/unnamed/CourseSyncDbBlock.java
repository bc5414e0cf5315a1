/*
 * Saves a list of courses through the job's course model, so the job must already be injected when
 * run is called.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class CourseSyncDbBlock implements Runnable {
    final UpdateMyCourses job;
    final List<Course> courses;

    public CourseSyncDbBlock(UpdateMyCourses umc, List<Course> list) {
        job = umc;
        courses = list;
    }

    @Override
    public void run() {
        job.courseModel.saveMyCourses(courses);
    }
}
