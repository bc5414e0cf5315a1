/*
 * Assembles the device, app and locale fields that go with analytics calls, and sends a
 * user-identify event through the Apsalar SDK. getDeviceParameters reads from the application
 * singleton, its shared preferences, the package manager, build constants and the default locale
 * and time zone. It returns null if any step throws. identifyUser does not depend on it and fires
 * only for the main app.
 */
package com.veltaren.android.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.apsalar.sdk.Apsalar;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.User;

import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AnalyticsHelper {

    public static JSONObject getDeviceParameters(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null id is sent as an empty string, so a successful result always has the
            // "user_id" key.
            if (userId == null) {
                jsonObject.put("user_id", "");
            } else {
                jsonObject.put("user_id", userId);
            }

            jsonObject.put("udid", Settings.Secure.getString(UdemyApplication.getInstance().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));

            // The token is read here but added only at the end, and only when it is not blank, so
            // a missing or empty token leaves the "deviceToken" key out.
            String deviceToken = UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("com.veltaren.android.sa.learnToDesignALetter.device_token", null);

            // Pass in app name, appid and the rest
            ApplicationInfo applicationInfo;
            PackageManager pm = UdemyApplication.getInstance().getPackageManager();

            // A failed lookup is absorbed here, so the app name falls back to "(unknown)" instead
            // of discarding the whole object.
            try {
                applicationInfo = pm.getApplicationInfo(UdemyApplication.getInstance().getPackageName(), 0);
            } catch (Exception e) {
                applicationInfo = null;
            }

            final String applicationName = (String) (applicationInfo != null ? pm.getApplicationLabel(applicationInfo) : "(unknown)");

            jsonObject.put("app_name", applicationName);
            jsonObject.put("appid", UdemyApplication.getInstance().getPackageName());
            jsonObject.put("mac", UdemyApplication.getInstance().getNetworkInfo().getMacAddress());
            jsonObject.put("ip_address", UdemyApplication.getInstance().getNetworkInfo().getIpAddress());
            jsonObject.put("device", android.os.Build.MODEL);
            jsonObject.put("system_version", android.os.Build.VERSION.RELEASE);
            jsonObject.put("app_version", pm.getPackageInfo(UdemyApplication.getInstance().getPackageName(), 0).versionName);
            jsonObject.put("system_name", "Android OS");
            jsonObject.put("country", java.util.Locale.getDefault().getCountry());
            jsonObject.put("lang", java.util.Locale.getDefault().getLanguage());
            jsonObject.put("timezone", TimeZone.getDefault().getDisplayName());
            // This is the raw offset in milliseconds, without daylight saving; a zone five hours
            // behind UTC gives -18000000.
            jsonObject.put("gmtoffset", TimeZone.getDefault().getRawOffset());
            jsonObject.put("a_id", "");
            jsonObject.put("v_id", "");
            jsonObject.put("ate", "0");

            if(StringUtils.isNotBlank(deviceToken)) {
                jsonObject.put("deviceToken", deviceToken);
            }
        }
        catch (Throwable t) {
            // Any failure discards the partly built object, so callers must be ready to receive
            // null.
            L.e(t);
            jsonObject = null;
        }
        return jsonObject;
    }

    public static void identifyUser(String email, User user){
        //only identify user for main app analytics
        if(user != null && UdemyApplication.getInstance().isMainApp()){
            try {
                JSONObject userData = new JSONObject();
                // org.json drops a key whose value is null, so a null email sends only the user
                // id; a user with a null id throws, and the catch below absorbs it.
                userData.put("email", email);
                userData.put("userId", user.getId().longValue());
                Apsalar.event("user_identify", userData);
            }catch (Throwable e){
                L.e(e);
            }
        }
    }
}
