/*
 * Wires the app's shared objects for Dagger. Every provider is a singleton, so the whole app
 * shares one event bus, one course database helper, one job queue and one REST adapter. Both API
 * clients are built from that one adapter, so they share its endpoint and the interceptor that
 * adds the auth and visit headers. The injects list names the classes that may be injected from
 * this module, among them the jobs and the splash validation task.
 */
package com.veltaren.android;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.UdemyAPI20;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.helper.EnrollPaidCourseHelper;
import com.veltaren.android.job.GetCourse;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;
import com.veltaren.android.job.UpdateMyCourses;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import unnamed.SplashUserValidationTask;

@Module(injects = {GetFraudUserJob.class, SetupVisitJob.class, UpdateMyCourses.class, GetCourse.class,
        EnrollPaidCourseHelper.class, SplashUserValidationTask.class, CourseModel.class, JobExecuter.class,
        EventBus.class})
public class UdemyModule {

    private final UdemyApplication application;

    public UdemyModule(UdemyApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    UdemyApplication provideApplication() {
        return application;
    }

    @Provides @Singleton
    EventBus provideEventBus() {
        return new EventBus();
    }

    @Provides @Singleton
    UdemyAPI.UdemyAPIClient provideUdemyAPIClient(RestAdapter restAdapter) {
        return restAdapter.create(UdemyAPI.UdemyAPIClient.class);
    }

    @Provides @Singleton
    UdemyAPI20.UdemyAPI20Client provideUdemyAPI20Client(RestAdapter restAdapter) {
        return restAdapter.create(UdemyAPI20.UdemyAPI20Client.class);
    }

    @Provides @Singleton
    CourseModel provideCourseModel() {
        // CourseModel and JobExecuter take the application rather than an activity, so these
        // singletons outlive any screen.
        return new CourseModel(application);
    }

    @Provides @Singleton
    JobExecuter provideJobExecuter() {
        return new JobExecuter(application);
    }

    @Provides @Singleton
    PaymentController providePaymentController() {
        return new PaymentController();
    }

    @Provides @Singleton
    RestAdapter provideRestAdapter() {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty(UdemyAPIConstants.API_URL_PROPERTY, UdemyAPIConstants.DEFAULT_API_URL))
                .setRequestInterceptor(new UdemyAPIRequestInterceptor())
                .build();
    }
}
