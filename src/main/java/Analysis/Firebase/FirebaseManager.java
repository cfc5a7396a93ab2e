/*
 * Lazily creates one shared instance under a lock and forwards each event with its bundle to the
 * FirebaseAnalytics instance of the current activity.
 */
package Analysis.Firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.cpp.AppActivity;

/**
 * Sends the game's analytics events to Firebase Analytics.
 */
public class FirebaseManager {
    private static FirebaseManager __sharedFirebaseManagerInstance = null;
    private static final Object __sharedFirebaseManagerLock = new Object();

    public static FirebaseManager sharedInstance() {
        synchronized (__sharedFirebaseManagerLock) {
            if (__sharedFirebaseManagerInstance == null) {
                __sharedFirebaseManagerInstance = new FirebaseManager();
            }
            return __sharedFirebaseManagerInstance;
        }
    }

    public void logEvent(String name, Bundle params) {
        // Gets the analytics instance on every call, with the activity as its context, so the
        // activity must already have been created.
        FirebaseAnalytics.getInstance(AppActivity.sharedInstance()).logEvent(name, params);
    }
}
