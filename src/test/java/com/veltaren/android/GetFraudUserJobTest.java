package com.veltaren.android;

import static com.veltaren.android.TestSupport.*;
import static org.junit.Assert.*;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class GetFraudUserJobTest {

    private static final String CAN_BUY = PREFIX + "can_buy_courses";
    private static ApiStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = TestSupport.startStandIn(json("{users: [{id: 5, token: 'tok'}], flagged: [5]}"));
    }

    @Test
    public void flaggedUserCannotBuyOthersCanAndOtherFailuresLeaveTheFlag() throws Exception {
        UdemyAPIConstants.bearerToken = "tok";
        get(JobExecuter.class).addJob(new GetFraudUserJob(6L));
        await(() -> userInfo().getBoolean(CAN_BUY, false));
        get(JobExecuter.class).addJob(new GetFraudUserJob(5L));
        await(() -> !userInfo().getBoolean(CAN_BUY, true));

        // Stops the server so the job's call fails. The job is then injected and run on this
        // thread, so its result can be checked at once.
        standIn.stop();
        GetFraudUserJob job = new GetFraudUserJob(6L);
        UdemyApplication.getObjectGraph().inject(job);
        job.onRun();
        assertFalse(userInfo().getBoolean(CAN_BUY, true));
    }
}
