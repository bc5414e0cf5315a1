package com.veltaren.android;

import static com.veltaren.android.TestSupport.*;
import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.helper.EnrollPaidCourseHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.StoreBilling;

@RunWith(RobolectricTestRunner.class)
public class EnrollPaidCourseHelperTest {

    private static final JsonObject store = json("{users: [{id: 1, token: 'tok'}], courses: [{id: 40, localPriceCurrencyCode: 'USD'}]}");
    /**
     * Filled by onEvent. JUnit makes a fresh instance for each test, so each test sees only the
     * events its own instance received.
     */
    private final List<CourseEnrollCompleteEvent> events = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() throws Exception {
        TestSupport.startStandIn(store);
    }

    @Before
    public void signIn() {
        UdemyAPIConstants.bearerToken = "tok";
        get(EventBus.class).register(this);
    }

    /**
     * Found by EventBus through its onEvent method name. buy reads the list right after
     * enrollToCourse, so it relies on the event arriving before that call returns.
     */
    public void onEvent(CourseEnrollCompleteEvent event) {
        events.add(event);
    }

    /**
     * Buys a course that is stored locally at 4.99 EUR and returns the one event.
     */
    private CourseEnrollCompleteEvent buy(long courseId, String orderId) {
        get(CourseModel.class).saveMyCourse(new Gson().fromJson(
                "{id: " + courseId + ", localPriceCurrencyCode: 'EUR', localPriceAmountMicros: 4990000}", Course.class));
        // Marks the order bought in the billing stub so one consume can succeed. The tests then
        // call consumePurchase themselves: ITEM_NOT_OWNED shows the helper already consumed it, OK
        // shows it did not.
        StoreBilling.markBought(orderId);
        new EnrollPaidCourseHelper().enrollToCourse(orderId, "receipt", courseId, 9, null, "store", "search");
        assertEquals(1, events.size());
        return events.get(0);
    }

    /**
     * What the last enrollment that the stand-in received sent under that name.
     */
    private static String sent(String name) {
        synchronized (store) {
            JsonArray active = store.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("active");
            return active.get(active.size() - 1).getAsJsonObject().get(name).getAsString();
        }
    }

    @Test
    public void enrollsAtTheLocalPriceSavesTheCourseAndConsumesThePurchase() {
        // The country sent with the enrollment comes from this preference;
        // withNoCountryStoredUsIsSent shows US is sent when the preference is absent.
        UdemyApplication.getInstance().addToSharedPref(PREFIX + "country", "DE");
        assertTrue(buy(40, "order-1").result);
        assertEquals("4.99 EUR DE", sent("local_price_amount") + " " + sent("local_price_currency_code") + " " + sent("country_code"));
        assertEquals("USD", get(CourseModel.class).load(40).getLocalPriceCurrencyCode());
        assertEquals(StoreBilling.RESULT_ITEM_NOT_OWNED, StoreBilling.consumePurchase("order-1"));
    }

    @Test
    public void withNoCountryStoredUsIsSent() {
        assertTrue(buy(40, "order-2").result);
        assertEquals("US", sent("country_code"));
    }

    @Test
    public void unknownCoursePostsTheErrorAndConsumesNothing() {
        CourseEnrollCompleteEvent event = buy(41, "order-3");
        assertFalse(event.result);
        assertTrue(event.message.contains("404"));
        // RESULT_OK here means the order was still marked bought, so the helper never consumed it.
        assertEquals(StoreBilling.RESULT_OK, StoreBilling.consumePurchase("order-3"));
    }
}
