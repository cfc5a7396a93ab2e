/*
 * Stand-in for Firebase Analytics, which no registry here serves: logEvent writes each event to
 * the log under tag FirebaseAnalytics instead of sending it. The constants keep Firebase's values.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * logEvent here writes every event, while Firebase checks event names and parameters and drops
 * ones it rejects; only a few of Firebase's Param and Event constants are kept.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics __sharedFirebaseAnalytics = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return __sharedFirebaseAnalytics;
    }

    /**
     * One line an event: its name, then its parameters sorted by key, for example
     * "ad_impression currency=USD value=0.5".
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, line.toString());
    }

    public static class Param {
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
    }

    public static class Event {
        public static final String AD_IMPRESSION = "ad_impression";
    }
}
