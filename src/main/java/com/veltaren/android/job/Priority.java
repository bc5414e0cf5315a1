/*
 * SYNC is 1 and USER_FACING is 2, so user-facing jobs run first.
 */
package com.veltaren.android.job;

/**
 * The job queue runs the higher value first.
 */
public enum Priority {
    SYNC(1),
    USER_FACING(2);

    final int value;

    Priority(int value) {
        this.value = value;
    }
}
