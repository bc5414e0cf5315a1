package com.apsalar.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK, which is not served: it keeps each event it is given, in order,
 * and logs it.
 */
public class Apsalar {

    public static final List<Map.Entry<String, JSONObject>> events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, JSONObject>>());

    /**
     * This stub only stores and logs the event, whereas the real Apsalar SDK reports it to its
     * analytics service.
     */
    public static void event(String name, JSONObject parameters) {
        events.add(new AbstractMap.SimpleEntry<>(name, parameters));
        Log.d("Apsalar", name + " " + parameters);
    }
}
