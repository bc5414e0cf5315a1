/*
 * Refreshes the signed-in user's active and archived course lists from the API and stores them
 * locally with a sort order. onSafeRun fetches page one of each list and numbers it. It then
 * passes the batch to CourseReplaceDbBlock when nothing more exists, or to CourseSyncDbBlock when
 * more pages remain and loopMyCourses fetches them. Those pages run as CourseFetchTask on a
 * four-thread pool, appending to the shared courses list under its lock and posting progress
 * events. Listeners learn the outcome through MyCoursesUpdatedEvent or MyCoursesZeroStateEvent,
 * and a background OfflineCourseSyncTask then queues GetCourse jobs for ids saved as
 * offline-ready.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest20;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import unnamed.CourseSyncDbBlock;
import unnamed.CourseReplaceDbBlock;
import unnamed.CourseFetchDbBlock;

public class UpdateMyCourses extends LifecycleBoundJob {
    /**
     * This prefix is passed to Utils.isJobTimeoutReached to decide whether a refresh is due.
     */
    public final static String KEY_PREFIX = "timeout_mycourses";
    @Inject
    transient UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    transient UdemyAPI20.UdemyAPI20Client udemyApi20Client;
    @Inject
    public transient CourseModel courseModel;
    @Inject
    transient EventBus eventBus;
    @Inject
    transient JobExecuter jobExecuter;
    @Inject
    transient UdemyApplication application;

    private final Priority priority;
    /**
     * Like the course list, this field is transient, so neither survives Java serialization of the
     * job; forceRefresh bypasses the timeout check.
     */
    private transient boolean forceRefresh = false;

    /**
     * The first batch and every page task share this list, and writers lock on it.
     */
    private transient List<Course> courses = new ArrayList<>();
    // Archived courses are numbered after every active course that is fetched.
    private transient int archivedSortOrderStart;

    public UpdateMyCourses(boolean isSync) {
        super(isSync, "c", isSync ? Priority.SYNC : Priority.USER_FACING);
        this.priority = isSync ? Priority.SYNC : Priority.USER_FACING;
    }

    public UpdateMyCourses(boolean isSync, int delayInSeconds) {
        super(isSync, "c", isSync ? Priority.SYNC : Priority.USER_FACING, delayInSeconds);
        this.priority = isSync ? Priority.SYNC : Priority.USER_FACING;
    }

    public UpdateMyCourses(){
        this(false);
    }

    public UpdateMyCourses(boolean forceRefresh, boolean isSync){
        this(isSync);
        this.forceRefresh = forceRefresh;
    }

    public UpdateMyCourses(int delayInSeconds){
        this(false, delayInSeconds);
    }

    @Override
    public void onAdded()
    {
    }

    @Override
    protected void onSafeRun() {
        boolean fetchMore = false;
        int totalCount = -1;
        try{
            long start = System.nanoTime();
            // Nothing happens without a bearer token, and no event is posted in that case or when
            // the timeout has not been reached.
            if(!StringUtils.isBlank(UdemyAPIConstants.bearerToken)) {
                if(Utils.isJobTimeoutReached(KEY_PREFIX, 1) || forceRefresh) {
                    MyCoursesRequest20 myCourses = udemyApi20Client.getMyCourses(1, 50);
                    MyCoursesRequest20 myCoursesArchived = udemyApi20Client.getMyArchivedCourses(1, 50);
                    int unArchivedCount, archivedCount;
                    // Counts are capped at 300 active and 100 archived, which matches the page
                    // limits in loopMyCourses of six pages and two pages of 50.
                    if(myCourses.getCount() > 300){
                        unArchivedCount = 300;
                    }
                    else{
                        unArchivedCount = myCourses.getCount();
                    }
                    if(myCoursesArchived.getCount() > 100){
                        archivedCount = 100;
                    }
                    else{
                        archivedCount = myCoursesArchived.getCount();
                    }
                    int totalSize = unArchivedCount + archivedCount;
                    L.d("totalSize: "  + totalSize);
                    List<Course> result = myCourses.getResults();
                    int activeSize = result.size();
                    archivedSortOrderStart = unArchivedCount;
                    // Archived courses are appended after active ones. Active ones are numbered
                    // from 0 and archived ones from unArchivedCount, so the later pages fit between.
                    result.addAll(myCoursesArchived.getResults());
                    int orderCount = 0;
                    for(Course course : result){
                        // Example: with 120 active and 30 archived courses, the first pages give
                        // 50 active and 30 archived; the active ones get 0..49 and the archived
                        // ones get 120..149.
                        course.setSortOrder(orderCount < activeSize ? orderCount : archivedSortOrderStart + orderCount - activeSize);
                        orderCount++;
                    }

                    totalCount = result.size();
                    // The check comes after numbering, so an empty account posts only the
                    // zero-state event and skips the database writes and the offline sync.
                    if(unArchivedCount == 0 && archivedCount == 0) {
                        eventBus.post(new MyCoursesZeroStateEvent());
                        return;
                    }
                    long end = System.nanoTime();
                    L.d("PERF api call took %.4f ms", (end - start) / 1000000.0);
                    // Continuing the example, 150 expected against 80 fetched means pages remain,
                    // so the batch goes to CourseSyncDbBlock instead of CourseReplaceDbBlock, and
                    // active pages 2 and 3 are fetched.
                    if(totalSize > result.size()) {
                        runSyncDbBlock(new CourseSyncDbBlock(this, result));
                        courses.addAll(result);
                        fetchMore = true;
                        loopMyCourses(unArchivedCount, archivedCount, totalSize);
                    } else {
                        runSyncDbBlock(new CourseReplaceDbBlock(this, result));
                    }
                    L.d("PERF writing to disk took %.4f ms", (System.nanoTime() - end) / 1000000.0);
                    // loopMyCourses returns once the pages are submitted, so this event may arrive
                    // before the page tasks post theirs; fetchMore tells listeners that more are
                    // coming.
                    eventBus.post(new MyCoursesUpdatedEvent(true, fetchMore, totalCount));
                    new Thread(new OfflineCourseSyncTask()).start();
                }
            }
        } catch (Throwable t){
            L.e(t);
            // An auth failure recognised by isNotAuth405Exception posts no failure event.
            if(!isNotAuth405Exception(t)) {
                eventBus.post(new MyCoursesUpdatedEvent(false, fetchMore, totalCount));
            }
        }
    }

    /**
     * Submits one CourseFetchTask for each remaining page of 50, starting at page 2 because page 1
     * is already in hand. Active pages stop at 6 and archived pages at 2. With 120 active courses,
     * offsets 50 and 100 are below the count, which gives pages 2 and 3.
     */
    public void loopMyCourses(long unArchivedCount, long archivedCount, int totalSize){
        final int MAX_RUNS = 6;
        int pageIndex = 2;
        int archivedPageIndex = 2;
        final int ARCHIVED_MAX_RUNS = 2;
        int offset = 50;
        ExecutorService taskExecuter = Executors.newFixedThreadPool(4);
        while(offset < unArchivedCount) {
            if(pageIndex > MAX_RUNS){
                break;
            }
            taskExecuter.submit(new CourseFetchTask(pageIndex, false, totalSize));
            offset += 50;
            pageIndex++;
        }
        offset = 50;
        while(offset < archivedCount) {
            if(archivedPageIndex > ARCHIVED_MAX_RUNS){
                break;
            }
            taskExecuter.submit(new CourseFetchTask(archivedPageIndex, true, totalSize));
            offset += 50;
            archivedPageIndex++;
        }
        // Let the submitted pages finish, then release the pool threads
        taskExecuter.shutdown();
    }

    @Override
    protected void onCancel() {
        //Do nothing
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The job is retried unless isNotAuth405Exception reports true.
        return !isNotAuth405Exception(throwable);
    }

    /**
     * Queues a GetCourse job for every course id stored under the offline-ready key and removes
     * each id as it is queued, so each id is requested once.
     */
    class OfflineCourseSyncTask implements Runnable{

        private OfflineCourseSyncTask(){

        }

        @Override
        public void run(){

            SharedPreferences sharedPref = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            try {
                if(sharedPref.contains("com.veltaren.android.sa.learnToDesignALetter.offline_ready")){
                    Set<String> offlineset = sharedPref.getStringSet("com.veltaren.android.sa.learnToDesignALetter.offline_ready", null);
                    if(offlineset != null && offlineset.size() > 0) {
                        Iterator<String> courseIds = offlineset.iterator();
                        while (courseIds.hasNext()) {
                            String courseId = courseIds.next();
                            jobExecuter.addJob(new GetCourse(Long.valueOf(courseId)));
                            courseIds.remove();
                        }
                        // Writes back whatever ids remain, or drops the key when none do.
                        if (offlineset.size() > 0) {
                            sharedPref.edit().putStringSet("com.veltaren.android.sa.learnToDesignALetter.offline_ready", offlineset).commit();
                        } else {
                            sharedPref.edit().remove("com.veltaren.android.sa.learnToDesignALetter.offline_ready").commit();
                        }
                    }else{
                        sharedPref.edit().remove("com.veltaren.android.sa.learnToDesignALetter.offline_ready").commit();
                    }
                }
            }catch (Throwable e){
                L.e(e);
                // A bad entry, such as an id that Long.valueOf cannot parse, ends the loop, and
                // the whole key is removed, including ids not yet queued.
                sharedPref.edit().remove("com.veltaren.android.sa.learnToDesignALetter.offline_ready").commit();
            }
        }
    }

    /**
     * Fetches one page of 50 active or archived courses, numbers it from the page's start, and
     * adds it to the shared list, the database and listeners in one locked step. A failing page is
     * caught on its own and does not stop the other pages.
     */
    public class CourseFetchTask implements Runnable{
        int page = 0;
        boolean archived = false;
        int totalCount = 0;
        private CourseFetchTask(int pageIndex, boolean archived, int totalCount){
            page = pageIndex;
            this.archived = archived;
            this.totalCount = totalCount;
        }

        @Override
        public void run() {
            try {
                MyCoursesRequest20 courseJSON = null;
                if (archived) {
                    courseJSON = udemyApi20Client.getMyArchivedCourses(page, 50);

                } else {
                    courseJSON = udemyApi20Client.getMyCourses(page, 50);

                }
                List<Course> courses = courseJSON.getResults();
                // Sort order continues from the page start; for example, active page 3 gets
                // 100..149, and archived page 2 of 120 active courses gets 170..219.
                int offset = (page - 1) * 50 + (archived ? archivedSortOrderStart : 0);
                for(Course courseObj : courses){
                    courseObj.setSortOrder(offset);
                    offset++;
                }
                if (courses != null) {

                    // Holding the list lock across the database block and the event keeps each
                    // page's list update, write and event together, and the posted count is the
                    // running total so far.
                    synchronized (UpdateMyCourses.this.courses) {
                        UpdateMyCourses.this.courses.addAll(courses);
                        runSyncDbBlock(new CourseFetchDbBlock(this, courses));
                        eventBus.post(new MyCoursesUpdatedEvent(true, false, UpdateMyCourses.this.courses.size()));
                    }
                }
            } catch (Throwable t) {
                L.e(t);
            }

        }
    }
}
