/*
 * Rate-limits work with a timestamp kept in UserInfo under the prefix plus .last_run.
 */
package com.veltaren.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;

public class Utils {

    /**
     * True when no run is recorded under the prefix or that many minutes have passed since it;
     * then this run is recorded.
     */
    public static boolean isJobTimeoutReached(String keyPrefix, int minutes) {
        SharedPreferences userInfo = UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String key = keyPrefix + ".last_run";
        long now = System.currentTimeMillis();
        // With 30 minutes, a run stored 10 minutes ago gives 600000 < 1800000 ms, so it returns
        // false without updating the stored time. Once 30 minutes have passed, it returns true and
        // stores the current time.
        if (userInfo.contains(key) && now - userInfo.getLong(key, 0) < minutes * 60 * 1000L) {
            return false;
        }
        userInfo.edit().putLong(key, now).commit();
        return true;
    }
}
