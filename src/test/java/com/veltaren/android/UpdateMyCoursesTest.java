package com.veltaren.android;

import static com.veltaren.android.TestSupport.*;
import static org.junit.Assert.*;

import android.database.DatabaseUtils;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateMyCourses;

import de.greenrobot.event.EventBus;

import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateMyCoursesTest {

    /**
     * Synchronized so events can be added from another thread while await polls the list.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startStandIn() throws Exception {
        TestSupport.startStandIn(json("{users: [{id: 1, token: 'few', active: " + courses(11, 3) + ", archived: "
                + courses(21, 2) + "}, {id: 2, token: 'many', active: " + courses(1000, 120) + ", archived: "
                + courses(2000, 10) + "}, {id: 3, token: 'none'}], courses: [{id: 500}, {id: 501}]}"));
    }

    /**
     * For example, courses(21, 2) returns [{id: 21},{id: 22}].
     */
    private static String courses(int firstId, int count) {
        return IntStream.range(firstId, firstId + count).mapToObj(id -> "{id: " + id + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    @Before
    public void subscribe() {
        get(EventBus.class).register(this);
    }

    public void onEvent(MyCoursesUpdatedEvent event) {
        events.add(event);
    }

    public void onEvent(MyCoursesZeroStateEvent event) {
        events.add(event);
    }

    private static long query(String sql, long arg) {
        // The id goes in as a bound string argument; longForQuery returns the first column of the
        // first row.
        return DatabaseUtils.longForQuery(get(CourseModel.class).getReadableDatabase(), sql, new String[]{"" + arg});
    }

    private static UpdateMyCourses job(String bearerToken) {
        UdemyAPIConstants.bearerToken = bearerToken;
        return new UpdateMyCourses();
    }

    /**
     * Injects the job's dependencies from the object graph so the test can call onRun directly,
     * without JobExecuter.
     */
    private static UpdateMyCourses injected(UpdateMyCourses job) {
        UdemyApplication.getObjectGraph().inject(job);
        return job;
    }

    @Test
    public void fewCoursesLandInSortOrderAndOfflineCoursesAreFetched() throws Exception {
        // Marks courses 500 and 501 as ready offline; the job must fetch both and then remove the
        // key.
        userInfo().edit().putStringSet(PREFIX + "offline_ready", new HashSet<>(Arrays.asList("500", "501"))).commit();
        get(JobExecuter.class).addJob(job("few"));
        CourseModel courseModel = get(CourseModel.class);
        await(() -> !userInfo().contains(PREFIX + "offline_ready") && courseModel.load(500) != null
                && courseModel.load(501) != null);
        // One event for all five courses, with fetchMore false: no later page is fetched.
        assertEquals(1, events.size());
        MyCoursesUpdatedEvent event = (MyCoursesUpdatedEvent) events.get(0);
        assertTrue(event.success && !event.fetchMore && event.count == 5);
        // Active courses come first, then archived ones: sort_order 0 to 2 for ids 11 to 13, and 3
        // and 4 for ids 21 and 22.
        long[] ids = {11, 12, 13, 21, 22};
        for (int order = 0; order < ids.length; order++) {
            assertEquals(order, query("SELECT sort_order FROM course WHERE is_my_course = 1 AND id = ?", ids[order]));
        }
    }

    @Test
    public void manyCoursesFetchTheLaterPagesInTheBackground() throws Exception {
        get(JobExecuter.class).addJob(job("many"));
        // 130 is 120 active plus 10 archived courses, all of which must be stored before the
        // events are counted.
        await(() -> query("SELECT COUNT(*) FROM course WHERE is_my_course = ?", 1) == 130 && events.size() == 3);
        // The job's own event, 60 courses with more to follow, and one from each later page.
        assertEquals(1, events.stream().filter(event -> ((MyCoursesUpdatedEvent) event).fetchMore
                && ((MyCoursesUpdatedEvent) event).count == 60).count());
        // Each course has its own sort order, and the archived ones come after all 120 active ones.
        assertEquals(130, query("SELECT COUNT(DISTINCT sort_order) FROM course WHERE is_my_course = ?", 1));
        // The lowest sort_order among ids 2000 and up is 120, one past the last active course's
        // 119.
        assertEquals(120, query("SELECT MIN(sort_order) FROM course WHERE id >= ?", 2000));
    }

    @Test
    public void noCoursesPostTheZeroStateEvent() throws Exception {
        get(JobExecuter.class).addJob(job("none"));
        await(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof MyCoursesZeroStateEvent);
    }

    @Test
    public void unknownTokenPostsNoFailureEvent() {
        injected(job("stale-token")).onRun();
        assertTrue(events.isEmpty());
    }

    @Test
    public void secondRunWithinTheTimeoutFetchesNothing() {
        UpdateMyCourses job = injected(job("few"));
        // The second run follows the first at once, within the job's timeout, so it fetches
        // nothing and posts no second event.
        job.onRun();
        job.onRun();
        assertEquals(1, events.size());
    }
}
