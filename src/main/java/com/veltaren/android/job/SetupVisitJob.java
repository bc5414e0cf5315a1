/*
 * Starts a new visit with the API. When queued, it resets the visit refresh time and drops both
 * the stored visit and the interceptor's visit token. When run, it moves the saved UTM campaign
 * values out of shared preferences and requests a visit hash, handing the reply to
 * SetupVisitCallback. The static timer helpers share one preference key, and
 * updateVisitRefreshTimer also updates the interceptor's in-memory copy.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import javax.inject.Inject;

import unnamed.SetupVisitCallback;

public class SetupVisitJob extends UdemyBaseJob {

    @Inject
    UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    public UdemyApplication application;

    /**
     * These fields hold the campaign values between loadUtmParams and the getVisitHash call,
     * because the preference copies are removed in between.
     */
    String utmId = null;
    String utmSource = null;
    String utmTerm = null;
    String utmMedium = null;
    String utmContent = null;
    String utmName = null;
    String utmMatchType = null;

    public SetupVisitJob() {
        super(true, Priority.USER_FACING);
    }

    @Override
    public void onAdded() {
        // This runs when the job is queued, so the old visit is cleared before the new hash is
        // requested.
        updateVisitRefreshTimer(application);
        application.removeFromSharedPref("com.veltaren.android.sa.learnToDesignALetter.visit");
        UdemyAPIRequestInterceptor.visitToken = null;
    }

    @Override
    public void onRun() {
        try {
            loadUtmParams();
            // The values must be loaded into fields before clearing; after this the saved campaign
            // values are gone from preferences, so each set is sent once.
            clearUtmParams();
            udemyApiClient.getVisitHash(utmId, utmSource, utmTerm, utmMedium, utmMatchType, utmContent, utmName, new SetupVisitCallback(this));
        } catch (Throwable t) {
            L.e(t);
        }
    }

    @Override
    protected void onCancel() {
        // Do nothing
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The job is never retried, and failures inside onRun are caught there anyway.
        return false;
    }

    public static void updateVisitRefreshTimer(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        UdemyAPIRequestInterceptor.visitLastRefreshTime = currentTimeMillis;
        SharedPreferences.Editor edit = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
        edit.putLong("com.veltaren.android.sa.learnToDesignALetter.visit_refresh_timer", currentTimeMillis);
        edit.commit();
    }

    public static long getVisitRefreshTimer(Context context) {
        // Returns 0 when no refresh has ever been recorded.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getLong("com.veltaren.android.sa.learnToDesignALetter.visit_refresh_timer", 0);
    }


    private void loadUtmParams() {
        utmId = application.getStringFromSharedPref("utm_id");
        utmSource = application.getStringFromSharedPref("utm_source");
        utmTerm = application.getStringFromSharedPref("utm_term");
        utmMedium = application.getStringFromSharedPref("utm_medium");
        utmContent = application.getStringFromSharedPref("utm_content");
        utmName = application.getStringFromSharedPref("utm_name");
        utmMatchType = application.getStringFromSharedPref("utm_matchtype");
    }

    private void clearUtmParams() {
        for (int i = 0; i < Constants.UTM_CONSTANTS_ARRAY.length ; i++) {
            application.removeFromSharedPref(Constants.UTM_CONSTANTS_ARRAY[i]);
        }
    }
}
