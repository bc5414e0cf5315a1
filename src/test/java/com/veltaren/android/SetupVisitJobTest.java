package com.veltaren.android;

import static com.veltaren.android.TestSupport.*;
import static org.junit.Assert.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;

import java.util.HashMap;
import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RequestInterceptor;

@RunWith(RobolectricTestRunner.class)
public class SetupVisitJobTest {

    private static final JsonObject store = json("{country: 'DE'}");

    @BeforeClass
    public static void startStandIn() throws Exception {
        TestSupport.startStandIn(store);
    }

    @Test
    public void visitCarriesTheStoredUtmValuesAndItsTokensAreKept() throws Exception {
        UdemyApplication app = UdemyApplication.getInstance();
        // No visit was stored, so the start asked for one.
        await(() -> app.getStringFromSharedPref(PREFIX + "visit") != null);
        // Read after the first visit arrived, so this is the visitor hash that visit gave.
        String visitor = app.getStringFromSharedPref(PREFIX + "visitor");

        // Stored under the bare utm_ keys, without the prefix; the visit below shows the job sends
        // values from these keys.
        app.addToSharedPref("utm_source", "newsletter");
        app.addToSharedPref("utm_medium", "email");
        get(JobExecuter.class).addJob(new SetupVisitJob());
        await(() -> app.getStringFromSharedPref(PREFIX + "visit") != null);
        JsonObject visit;
        synchronized (store) {
            JsonArray visits = store.getAsJsonArray("visits");
            visit = visits.get(visits.size() - 1).getAsJsonObject();
        }
        assertEquals("newsletter email", visit.get("utm_source").getAsString() + " " + visit.get("utm_medium").getAsString());
        // Both utm values are gone once the visit has been sent.
        assertNull(app.getStringFromSharedPref("utm_source"));
        assertNull(app.getStringFromSharedPref("utm_medium"));
        String hash = visit.get("hash").getAsString();
        assertEquals(hash, app.getStringFromSharedPref(PREFIX + "visit"));
        // The hash also lands in the interceptor's static visitToken, which intercept sends as
        // X-Visit-Token below.
        assertEquals(hash, UdemyAPIRequestInterceptor.visitToken);
        // The request carried the visitor that the first visit gave.
        assertEquals(visitor, visit.getAsJsonObject("visitor").get("hash").getAsString());
        assertEquals(visitor, UdemyAPIRequestInterceptor.visitorToken);
        // DE is the store's country, returned inside the visit and saved by the job.
        assertEquals("DE", app.getStringFromSharedPref(PREFIX + "country"));

        Map<String, String> headers = new HashMap<>();
        // A RequestFacade that only records headers, so intercept can run without a real request.
        new UdemyAPIRequestInterceptor().intercept(new RequestInterceptor.RequestFacade() {
            public void addHeader(String name, String value) {
                headers.put(name, value);
            }
            public void addPathParam(String name, String value) {}
            public void addEncodedPathParam(String name, String value) {}
            public void addQueryParam(String name, String value) {}
            public void addEncodedQueryParam(String name, String value) {}
        });
        assertEquals(hash, headers.get("X-Visit-Token"));
    }

    @Test
    public void startWithAStoredVisitAddsNoVisitJob() {
        UdemyApplication app = UdemyApplication.getInstance();
        // Stored before onCreate runs again, so the start finds a visit.
        app.addToSharedPref(PREFIX + "visit", "stored-visit");
        // Zeroed so that any change after onCreate would show a visit job was added.
        UdemyAPIRequestInterceptor.visitLastRefreshTime = 0;
        // Calls onCreate a second time on the running application, to repeat its start-up with the
        // visit now stored.
        app.onCreate();
        assertEquals("stored-visit", UdemyAPIRequestInterceptor.visitToken);
        // SetupVisitJob.onAdded would have set it.
        assertEquals(0, UdemyAPIRequestInterceptor.visitLastRefreshTime);
    }
}
