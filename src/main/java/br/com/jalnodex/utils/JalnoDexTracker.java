/*
 * Wraps Firebase Analytics for the app. The constructor gets the instance from the application
 * context. trackEvent writes a Logcat line and then sends the event with a one-entry bundle whose
 * key is the event name itself.
 */
package br.com.jalnodex.utils;

import android.os.Bundle;
import android.util.Log;

import br.com.jalnodex.JalnoDexApp;

import com.google.firebase.analytics.FirebaseAnalytics;

public class JalnoDexTracker {
    private FirebaseAnalytics mFirebaseAnalytics;

    public JalnoDexTracker(JalnoDexApp application) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
    }

    protected Bundle getBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public void trackEvent(String event, String value) {
        Log.i("FIREBASE ANALYTICS", "Clicked: " + event + " || " + value);
        mFirebaseAnalytics.logEvent(event, getBundle(event, value));
    }
}
