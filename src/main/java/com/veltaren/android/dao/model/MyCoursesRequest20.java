/*
 * Gson model of one page from the version 2.0 course-list endpoints; results stays null when the
 * response has none.
 */
package com.veltaren.android.dao.model;

import java.util.List;

/**
 * One page of the user's courses, with the total count of all pages.
 */
public class MyCoursesRequest20 {

    private int count;
    private List<Course> results;

    public int getCount() {
        return count;
    }

    public List<Course> getResults() {
        return results;
    }
}
