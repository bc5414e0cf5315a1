/*
 * Base for jobs whose work lives in onSafeRun, which onRun calls directly. The constructors pass
 * network, group and delay straight to the parent, with no delay by default.
 */
package com.veltaren.android.job;

public abstract class LifecycleBoundJob extends UdemyBaseJob {

    protected LifecycleBoundJob(boolean requiresNetwork, String groupId, Priority priority) {
        this(requiresNetwork, groupId, priority, 0);
    }

    protected LifecycleBoundJob(boolean requiresNetwork, String groupId, Priority priority, int delayInSeconds) {
        super(requiresNetwork, groupId, priority, delayInSeconds);
    }

    @Override
    public void onRun() {
        onSafeRun();
    }

    protected abstract void onSafeRun();

    /**
     * Runs a database block synchronously on the calling thread.
     */
    protected void runSyncDbBlock(Runnable block) {
        // Runs inline, so the block has finished by the time this call returns.
        block.run();
    }
}
