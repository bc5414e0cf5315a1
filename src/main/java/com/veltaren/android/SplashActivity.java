/*
 * Starts the app: it records whether it was opened with a data URI, and each time it comes to the
 * foreground it posts SplashLoginCheckRunnable to run after SPLASH_DELAY_MILLIS. The static
 * helpers start the login or main screen and then finish the splash, so pressing back does not
 * return to it. The visible flag lets a delayed check see whether the screen is still shown.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import unnamed.SplashLoginCheckRunnable;

/**
 * The launcher. A deep link into the app reaches it too.
 */
public class SplashActivity extends Activity {

    private static final long SPLASH_DELAY_MILLIS = 1500;

    public UdemyApplication application;
    public boolean isDeepLink;
    private boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (UdemyApplication) getApplication();
        // A deep link is any intent that carries a data URI; a plain launcher intent has none, so
        // this is false.
        isDeepLink = getIntent().getData() != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        new Handler().postDelayed(new SplashLoginCheckRunnable(this), SPLASH_DELAY_MILLIS);
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    public boolean isVisible() {
        return visible;
    }

    public static void showLogin(SplashActivity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    public static void openDeepLinkAnonymously(SplashActivity activity) {
        openMainScreen(activity);
    }

    /**
     * Opens the main screen with the deep link's data, if any, and finishes the splash.
     */
    public static void openMainScreen(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class).setData(activity.getIntent().getData()));
        activity.finish();
    }
}
