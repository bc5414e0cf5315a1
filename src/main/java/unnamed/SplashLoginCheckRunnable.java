/*
 * Decides where the splash screen goes if the activity is still visible. With a saved bearer token
 * it restores the token and the logged-in email from the "UserInfo" preferences and starts a
 * validation task. Otherwise it clears both and opens either the login screen or the deep link
 * anonymously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;

public class SplashLoginCheckRunnable implements Runnable {

    final SplashActivity activity;

    public SplashLoginCheckRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        // Once the activity is no longer visible the run does nothing at all.
        if (activity.isVisible()) {
            SharedPreferences userInfo = UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            if (userInfo.contains("com.veltaren.android.sa.learnToDesignALetter.user.bearer_token")) {
                UdemyAPIConstants.bearerToken = userInfo.getString("com.veltaren.android.sa.learnToDesignALetter.user.bearer_token", null);
                activity.application.mLoggedUserEmail = userInfo.getString("com.veltaren.android.sa.learnToDesignALetter.user.logged_in_user_email", null);
                // The runnable passes itself to the task along with the activity.
                new SplashUserValidationTask(this, activity).execute();
            }
            else {
                // Both are cleared so no earlier token or email remains once none is stored.
                UdemyAPIConstants.bearerToken = null;
                activity.application.mLoggedUserEmail = null;
                // Only a deep link that allows anonymous users may skip the login screen
                if (!activity.isDeepLink || userInfo.getBoolean("deeplink_needs_logged_in_user", false) || activity.application.isUfbApp()) {
                    SplashActivity.showLogin(activity);
                }
                else {
                    SplashActivity.openDeepLinkAnonymously(activity);
                }
            }
        }
    }
}
