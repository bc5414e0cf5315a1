/*
 * Holds app-wide state. On start it stores itself and builds the dependency graph that jobs and
 * tasks are injected from. It then restores the visit and visitor tokens from the UserInfo
 * preferences into the request interceptor, and queues a SetupVisitJob when no visit token was
 * stored. The current user is kept as Gson JSON in that same preferences file, which every other
 * key here uses too. The remaining members answer device, flavour and network questions for
 * callers.
 */
package com.veltaren.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.apsalar.sdk.Apsalar;
import com.google.gson.Gson;
import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.SetupVisitJob;

import dagger.ObjectGraph;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class UdemyApplication extends Application {

    private static final String CURRENT_USER_KEY = "com.veltaren.android.sa.learnToDesignALetter.user.current_user";

    private static UdemyApplication instance;
    private static ObjectGraph objectGraph;

    public String mLoggedUserEmail;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and objectGraph must be set before anything calls getInstance or
        // getObjectGraph. JobExecuter's injector reads the graph when a job is added, so the graph
        // is built before the job below is queued.
        instance = this;
        objectGraph = ObjectGraph.create(new UdemyModule(this));
        UdemyAPIRequestInterceptor.visitToken = getStringFromSharedPref("com.veltaren.android.sa.learnToDesignALetter.visit");
        UdemyAPIRequestInterceptor.visitorToken = getStringFromSharedPref("com.veltaren.android.sa.learnToDesignALetter.visitor");
        // isBlank treats null, which means nothing is stored, the same as empty or whitespace, so
        // a fresh install always queues the visit setup.
        if (StringUtils.isBlank(UdemyAPIRequestInterceptor.visitToken)) {
            objectGraph.get(JobExecuter.class).addJob(new SetupVisitJob());
        }
    }

    public static UdemyApplication getInstance() {
        return instance;
    }

    public static ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    /**
     * The signed-in user stored by setCurrentUser, or null.
     */
    public static User getCurrentUser(Context context) {
        String json = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString(CURRENT_USER_KEY, null);
        // Reads the same UserInfo file as getUserInfo; a missing key gives null rather than an
        // empty user.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public void setCurrentUser(User user) {
        addToSharedPref(CURRENT_USER_KEY, new Gson().toJson(user));
    }

    public static void postDeviceParameters(UdemyApplication application, String eventName, JSONObject parameters) {
        Apsalar.event(eventName, parameters);
    }

    public NetworkInfo getNetworkInfo() {
        WifiInfo wifiInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // Formatter.formatIpAddress reads the packed int lowest byte first, so 0x0100A8C0 gives
        // 192.168.0.1.
        return new NetworkInfo(wifiInfo.getMacAddress(), Formatter.formatIpAddress(wifiInfo.getIpAddress()));
    }

    public boolean isMainApp() {
        return getResources().getBoolean(R.bool.is_main_app);
    }

    public boolean isUfbApp() {
        return getResources().getBoolean(R.bool.is_ufb_app);
    }

    public void addToSharedPref(String key, String value) {
        // commit writes synchronously, so a read right after it sees the new value.
        getUserInfo().edit().putString(key, value).commit();
    }

    public void removeFromSharedPref(String key) {
        getUserInfo().edit().remove(key).commit();
    }

    public String getStringFromSharedPref(String key) {
        return getUserInfo().getString(key, null);
    }

    private SharedPreferences getUserInfo() {
        return getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /**
     * The device's Wi-Fi MAC address and its dotted IPv4 address.
     */
    public static class NetworkInfo {
        private final String macAddress;
        private final String ipAddress;

        NetworkInfo(String macAddress, String ipAddress) {
            this.macAddress = macAddress;
            this.ipAddress = ipAddress;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getIpAddress() {
            return ipAddress;
        }
    }
}
