package com.veltaren.android;

import static com.veltaren.android.TestSupport.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, with the API stand-in from stubs/ serving a user whose
 * token is stored, and prints what the app does. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startStandIn() throws Exception {
        TestSupport.startStandIn(json("{users: [{id: 1, email: 'ann@example.com', token: 'ann-token'}], country: 'DE'}"));
    }

    @Test
    public void start() throws Exception {
        System.out.println("SplashActivity opened " + launchSplash("ann-token", null).getComponent().getClassName());
        // Waits for the key to be present rather than for a value: an unflagged user gets true and
        // a flagged one gets false.
        await(() -> userInfo().contains(PREFIX + "can_buy_courses"));
        System.out.println("GetFraudUserJob ran: can_buy_courses = " + userInfo().getBoolean(PREFIX + "can_buy_courses", false));
    }
}
