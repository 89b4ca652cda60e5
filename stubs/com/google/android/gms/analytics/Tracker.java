// Stand-in for Google Analytics' Tracker, which no registry here serves: a hit is logged, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        sent.put("&tid", trackingId);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        Log.i("Tracker", "hit " + sent);
    }
}
