/*
 * Asks the API whether a user is flagged and records the answer in the shared "can_buy_courses"
 * preference. A returned user whose id matches the requested one sets the flag to false, and an
 * HTTP 404 sets it to true. Any other outcome, including other errors, leaves the stored value
 * unchanged. Errors inside the try block are caught in onRun, so the retry rule below applies only
 * to throwables raised outside it.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class GetFraudUserJob extends UdemyBaseJob {

    @Inject
    transient UdemyAPI.UdemyAPIClient udemyApiClient;
    @Inject
    transient EventBus eventBus;
    @Inject
    transient UdemyApplication application;

    private Long userId;

    public GetFraudUserJob(Long userId){
        super(true, Priority.USER_FACING);
        this.userId = userId;
    }

    public GetFraudUserJob(Long userId, int delayInSeconds){
        super(true, Priority.USER_FACING, delayInSeconds);
        this.userId = userId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        SharedPreferences sharedPref = application.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        try {
            User userResponse = udemyApiClient.checkFraudUser(userId);
            // Only a response naming this same user marks them as unable to buy.
            if(userResponse != null && userResponse.getId().longValue() == userId.longValue()){
                sharedPref.edit().putBoolean("com.veltaren.android.sa.learnToDesignALetter.can_buy_courses", false).commit();
            }
        } catch (Throwable t){
            if(t instanceof RetrofitError){
                RetrofitError error = (RetrofitError)t;
                // A RetrofitError without a response, such as a network failure, carries no status
                // and changes nothing.
                if(error.getResponse() != null){
                    if(error.getResponse().getStatus() == 404){ //Not found - this is okay. User cannot be found so they can purchase courses.
                        sharedPref.edit().putBoolean("com.veltaren.android.sa.learnToDesignALetter.can_buy_courses", true).commit();
                    }
                }
            }
        }
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The job is retried unless isNotAuth405Exception reports true for the throwable.
        return !isNotAuth405Exception(throwable);
    }
}
