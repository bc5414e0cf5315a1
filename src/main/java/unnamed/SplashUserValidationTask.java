/*
 * doInBackground calls getMe off the main thread. onPostExecute, back on the main thread, either
 * sends the user to login or goes on with a valid user. In that case it stores the user,
 * identifies them to analytics, queues a fraud check and opens the main screen.
 */
package unnamed;

import android.os.AsyncTask;

import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;

import javax.inject.Inject;

/**
 * Asks the API for the user that the restored bearer token belongs to.
 */
public class SplashUserValidationTask extends AsyncTask<Void, Void, User> {

    @Inject
    UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    JobExecuter jobExecuter;

    final SplashActivity activity;

    public SplashUserValidationTask(SplashLoginCheckRunnable slcr, SplashActivity splashActivity) {
        activity = splashActivity;
        // Injection in the constructor, allowed because this class is in the module's injects,
        // fills the fields before execute is called.
        UdemyApplication.getObjectGraph().inject(this);
    }

    @Override
    protected User doInBackground(Void... params) {
        try {
            return udemyApiClient.getMe();
        } catch (Throwable t) {
            L.e(t);
            return null;
        }
    }

    @Override
    protected void onPostExecute(User user) {
        // No user back: the stored token is no longer valid, so the user signs in again.
        if (user == null) {
            SplashActivity.showLogin(activity);
            return;
        }
        activity.application.setCurrentUser(user);
        AnalyticsHelper.identifyUser(activity.application.mLoggedUserEmail, user);
        jobExecuter.addJob(new GetFraudUserJob(user.getId()));
        SplashActivity.openMainScreen(activity);
    }
}
