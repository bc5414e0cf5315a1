/*
 * Wraps one JobManager built with the given context. The injector looks the graph up through
 * UdemyApplication.getObjectGraph on every call, so the graph must exist before the first job is
 * added, and each job class must be listed in the module's injects.
 */
package com.veltaren.android.job;

import android.content.Context;

import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.veltaren.android.UdemyApplication;

/**
 * Runs jobs on the job queue, each injected from the app's object graph when it is added.
 */
public class JobExecuter {

    private final JobManager jobManager;

    public JobExecuter(Context context) {
        jobManager = new JobManager(context, new Configuration.Builder(context).injector(new DependencyInjector() {
            @Override
            public void inject(BaseJob job) {
                UdemyApplication.getObjectGraph().inject(job);
            }
        }).build());
    }

    public void addJob(Job job) {
        jobManager.addJob(job);
    }
}
