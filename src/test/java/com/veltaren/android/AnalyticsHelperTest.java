/*
 * Robolectric tests for device registration and user identification, checked through the events
 * that Apsalar records. Each test checks the name and the JSON parameters of what was posted.
 */
package com.veltaren.android;

import static com.veltaren.android.TestSupport.*;
import static org.junit.Assert.*;

import com.apsalar.sdk.Apsalar;
import com.google.gson.Gson;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.AnalyticsHelper;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DeviceTokenRegistrar;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    /**
     * Gson parses leniently by default, so it accepts the unquoted key and gives a user with id
     * 42.
     */
    private final User user = new Gson().fromJson("{id: 42}", User.class);

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Runs once before all tests, handing the class-wide setup an empty JSON object.
        TestSupport.startStandIn(json("{}"));
    }

    @Before
    public void clearEvents() {
        // Clearing before each test makes index 0 this test's own first event.
        Apsalar.events.clear();
    }

    @Test
    public void registrarStoresTheTokenAndPostsTheDeviceParameters() throws Exception {
        UdemyApplication.getInstance().setCurrentUser(user);
        new DeviceTokenRegistrar(UdemyApplication.getInstance(), "device-1", "device_registered").run();
        // The token is stored under the shared prefix plus device_token.
        assertEquals("device-1", userInfo().getString(PREFIX + "device_token", null));
        assertEquals(1, Apsalar.events.size());
        assertEquals("device_registered", Apsalar.events.get(0).getKey());
        JSONObject parameters = Apsalar.events.get(0).getValue();
        assertEquals("42", parameters.getString("user_id"));
        assertEquals("com.veltaren.android", parameters.getString("appid"));
        assertEquals("1.0", parameters.getString("app_version"));
        assertEquals("device-1", parameters.getString("deviceToken"));
        // Only the dotted form is checked, because the actual address depends on the device the
        // test runs on.
        assertTrue(parameters.getString("ip_address").matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
    }

    @Test
    public void withNoUserTheUserIdIsEmpty() throws Exception {
        // No user is stored here, so the registrar sends an empty user_id rather than leaving the
        // key out.
        new DeviceTokenRegistrar(UdemyApplication.getInstance(), "device-2", "device_registered").run();
        assertEquals("", Apsalar.events.get(0).getValue().getString("user_id"));
    }

    @Test
    public void identifyUserTellsAnalyticsOnlyOfAUser() throws Exception {
        AnalyticsHelper.identifyUser("ann@example.com", null);
        // A null user posts nothing at all.
        assertTrue(Apsalar.events.isEmpty());
        AnalyticsHelper.identifyUser("ann@example.com", user);
        assertEquals("user_identify", Apsalar.events.get(0).getKey());
        assertEquals("ann@example.com", Apsalar.events.get(0).getValue().getString("email"));
        assertEquals(42, Apsalar.events.get(0).getValue().getLong("userId"));
    }
}
