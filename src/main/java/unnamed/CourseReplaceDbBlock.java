/*
 * Like its parent, but replaces the user's whole course list, so courses missing from this list
 * lose their flag.
 */
package unnamed;

import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.UpdateMyCourses;

import java.util.List;

public class CourseReplaceDbBlock extends CourseSyncDbBlock {

    public CourseReplaceDbBlock(UpdateMyCourses umc, List<Course> list) {
        super(umc, list);
    }

    @Override
    public void run() {
        job.courseModel.replaceMyCourses(courses);
    }
}
