package com.veltaren.android;

import static com.veltaren.android.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        // User 7 is flagged, so the fraud check must store false for can_buy_courses.
        TestSupport.startStandIn(json("{users: [{id: 7, token: 'ann-token'}], flagged: [7]}"));
    }

    private static String opened(String bearerToken) throws Exception {
        return launchSplash(bearerToken, null).getComponent().getClassName();
    }

    @Test
    public void withNothingStoredOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), opened(null));
    }

    @Test
    public void deepLinkWithNothingStoredOpensMainWithTheLink() throws Exception {
        Uri link = Uri.parse("veltaren://course/12");
        Intent intent = launchSplash(null, new Intent(Intent.ACTION_VIEW, link));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getData());
    }

    @Test
    public void knownTokenStoresTheUserQueuesTheFraudCheckAndOpensMain() throws Exception {
        assertEquals(MainActivity.class.getName(), opened("ann-token"));
        // getId gives a boxed Long, so it is unboxed to compare with 7L.
        assertEquals(7L, UdemyApplication.getCurrentUser(UdemyApplication.getInstance()).getId().longValue());
        await(() -> !userInfo().getBoolean(PREFIX + "can_buy_courses", true));
    }

    @Test
    public void unknownTokenOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), opened("stale-token"));
    }
}
