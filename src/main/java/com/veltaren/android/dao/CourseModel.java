/*
 * Stores courses in a SQLite table as Gson JSON, keyed by course id, with the is_my_course flag
 * and the sort order kept in their own columns beside the JSON. A save replaces any row that has
 * the same id. replaceMyCourses clears the flag on every row before saving the new list.
 */
package com.veltaren.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.veltaren.android.dao.model.Course;

import java.util.List;

/**
 * Keeps courses in the local database; the user's courses are those marked is_my_course.
 */
public class CourseModel extends SQLiteOpenHelper {

    private final Gson gson = new Gson();

    public CourseModel(Context context) {
        super(context, "courses.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE course (id INTEGER PRIMARY KEY, is_my_course INTEGER NOT NULL, "
                + "sort_order INTEGER NOT NULL, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Course load(long id) {
        Cursor cursor = getReadableDatabase().query("course", new String[]{"json"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Only the json column is read; an id with no row gives null.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), Course.class) : null;
        } finally {
            cursor.close();
        }
    }

    public void saveMyCourse(Course course) {
        ContentValues values = new ContentValues();
        values.put("id", course.getId());
        values.put("is_my_course", 1);
        values.put("sort_order", course.getSortOrder());
        values.put("json", gson.toJson(course));
        // CONFLICT_REPLACE removes a row with the same id and inserts the new one, so saving a
        // course twice keeps one row with the newest values.
        getWritableDatabase().insertWithOnConflict("course", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveMyCourses(List<Course> courses) {
        for (Course course : courses) {
            saveMyCourse(course);
        }
    }

    /**
     * Makes the user's courses exactly this list.
     */
    public void replaceMyCourses(List<Course> courses) {
        ContentValues notMine = new ContentValues();
        notMine.put("is_my_course", 0);
        // A null where-clause updates every row. Courses left out of the new list stay stored but
        // no longer count as the user's.
        getWritableDatabase().update("course", notMine, null, null);
        saveMyCourses(courses);
    }
}
