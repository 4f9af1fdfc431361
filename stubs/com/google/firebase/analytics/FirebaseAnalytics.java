// Stand-in for Firebase Analytics: the rest of Firebase is not served here, so logged events are
// dropped instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle bundle) {
    }

    public static class Event {
        public static final String APP_OPEN = "app_open";
    }
}
