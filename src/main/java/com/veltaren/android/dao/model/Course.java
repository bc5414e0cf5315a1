/*
 * Gson model of one course, both as the API returns it and as CourseModel stores it as JSON. The
 * id is a boxed Long, so a course without one has null, and sortOrder and isMyCourse can be
 * changed before saving.
 */
package com.veltaren.android.dao.model;

public class Course {

    private Long id;
    private int sortOrder;
    private boolean isMyCourse;
    private String localPriceCurrencyCode;
    private Long localPriceAmountMicros;

    public Long getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setIsMyCourse(boolean isMyCourse) {
        this.isMyCourse = isMyCourse;
    }

    public String getLocalPriceCurrencyCode() {
        return localPriceCurrencyCode;
    }

    public Long getLocalPriceAmountMicros() {
        return localPriceAmountMicros;
    }
}
