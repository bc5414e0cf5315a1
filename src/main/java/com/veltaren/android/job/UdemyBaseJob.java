/*
 * Base for the app's jobs: its constructors turn a Priority, a network need, an optional group and
 * a delay into the job queue's Params.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import retrofit.RetrofitError;

public abstract class UdemyBaseJob extends Job {

    protected UdemyBaseJob(boolean requiresNetwork, Priority priority) {
        this(requiresNetwork, priority, 0);
    }

    protected UdemyBaseJob(boolean requiresNetwork, Priority priority, int delayInSeconds) {
        this(requiresNetwork, null, priority, delayInSeconds);
    }

    protected UdemyBaseJob(boolean requiresNetwork, String groupId, Priority priority, int delayInSeconds) {
        // The delay is given in seconds and multiplied by 1000L, so the result is a long; for
        // example, 30 seconds gives 30000 ms. A null group puts the job in no group.
        super(new Params(priority.value).setRequiresNetwork(requiresNetwork).setGroupId(groupId)
                .setDelayMs(delayInSeconds * 1000L));
    }

    /**
     * True when the API refused the request with 405, its answer to a missing or unknown token.
     */
    protected boolean isNotAuth405Exception(Throwable throwable) {
        return throwable instanceof RetrofitError && ((RetrofitError) throwable).getResponse() != null
                && ((RetrofitError) throwable).getResponse().getStatus() == 405;
    }
}
