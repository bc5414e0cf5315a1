package com.veltaren.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltaren.android.client.helper.UdemyAPIConstants;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.ApiStandIn;

/**
 * What the tests and the start share.
 */
public final class TestSupport {

    /**
     * Key prefix of the app's preferences; tests put it before keys such as can_buy_courses and
     * visit.
     */
    public static final String PREFIX = "com.veltaren.android.sa.learnToDesignALetter.";

    /**
     * Starts the API stand-in on a free port and points the app at it; call it in @BeforeClass,
     * before the app starts.
     */
    public static ApiStandIn startStandIn(JsonObject store) throws Exception {
        // Port 0 lets the system pick a free port, which url then reports.
        ApiStandIn standIn = new ApiStandIn(store, 0);
        // The app reads its API address from this system property; url carries the port chosen
        // above.
        System.setProperty(UdemyAPIConstants.API_URL_PROPERTY, standIn.url());
        return standIn;
    }

    public static JsonObject json(String text) {
        // Gson's JsonParser parses leniently, so the unquoted keys and single-quoted strings the
        // tests write are accepted.
        return new JsonParser().parse(text).getAsJsonObject();
    }

    public static SharedPreferences userInfo() {
        return UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    public static <T> T get(Class<T> type) {
        return UdemyApplication.getObjectGraph().get(type);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Measured in wall-clock time, so the limit holds however long each idle takes.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Runs every task already queued on the main looper, where work posted back to the
            // main thread is handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Stores a signed-in user's token if one is given, launches the splash as a user does, and
     * returns the intent of the screen it opens, finishing.
     */
    public static Intent launchSplash(String bearerToken, Intent intent) throws InterruptedException {
        if (bearerToken != null) {
            // commit writes at once, so SplashActivity finds the token when it is created.
            userInfo().edit().putString(PREFIX + "user.bearer_token", bearerToken)
                    .putString(PREFIX + "user.logged_in_user_email", "ann@example.com").commit();
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Moves the main looper's clock forward two seconds, so any task the splash posted with a
        // delay up to that long runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // peek leaves the intent in place for getNextStartedActivity to return below.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The splash must finish itself once it has started the next screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
