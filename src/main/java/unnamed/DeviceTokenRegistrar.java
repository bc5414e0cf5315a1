/*
 * Registers a device token on whatever thread runs it. It builds device parameters for the current
 * user and adds the token, saves the token in the private "UserInfo" preferences, then posts the
 * parameters under the given event name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;

import org.json.JSONObject;

public class DeviceTokenRegistrar implements Runnable {
    final UdemyApplication application;
    final String deviceToken;
    final String eventName;

    public DeviceTokenRegistrar(UdemyApplication application, String deviceToken, String eventName) {
        this.application = application;
        this.deviceToken = deviceToken;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        try {
            // The id is null when there is no current user or the user has no id; the current user
            // is looked up up to three times.
            String uid = UdemyApplication.getCurrentUser(application) == null ||
                    UdemyApplication.getCurrentUser(application).getId() == null ? null :
                    UdemyApplication.getCurrentUser(application).getId().toString();
            JSONObject parameters = AnalyticsHelper.getDeviceParameters(uid);
            parameters.put("deviceToken", deviceToken);
            SharedPreferences userInfo = application.getSharedPreferences(
                    "UserInfo", Context.MODE_PRIVATE);
            // commit() writes synchronously, so the token is saved before the parameters are
            // posted.
            userInfo.edit().putString("com.veltaren.android.sa.learnToDesignALetter.device_token", deviceToken).commit();
            UdemyApplication.postDeviceParameters(application, eventName, parameters);
        }
        catch (Throwable t) {
            L.e(t);
        }
    }
}
