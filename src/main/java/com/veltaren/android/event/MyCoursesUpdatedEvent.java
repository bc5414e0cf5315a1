/*
 * Immutable event for a course-list update: whether it succeeded, whether more pages remain, and a
 * count.
 */
package com.veltaren.android.event;

public class MyCoursesUpdatedEvent {

    public final boolean success;
    public final boolean fetchMore;
    public final int count;

    public MyCoursesUpdatedEvent(boolean success, boolean fetchMore, int count) {
        this.success = success;
        this.fetchMore = fetchMore;
        this.count = count;
    }
}
