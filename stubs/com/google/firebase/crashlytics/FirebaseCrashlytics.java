// Stand-in for Firebase Crashlytics (Google's service: not rebuilt): keys, log lines and exceptions
// are kept until sendUnsentReports sends them, which writes one report to the Android log and
// clears them.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> keys = new LinkedHashMap<>();
    private final List<String> lines = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void log(String line) {
        lines.add(line);
    }

    public synchronized void recordException(Throwable exception) {
        exceptions.add(exception);
    }

    public synchronized void sendUnsentReports() {
        Log.e("FirebaseCrashlytics", "report keys=" + keys + " log=" + lines + " exceptions=" + exceptions);
        keys.clear();
        lines.clear();
        exceptions.clear();
    }
}
