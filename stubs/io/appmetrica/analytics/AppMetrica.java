// Stand-in for AppMetrica: the real SDK rejects the key that MainActivity gives, so this one only writes what it gets to the log.
package io.appmetrica.analytics;

import android.content.Context;
import android.util.Log;

/** Writes the activation and each event to the log under the tag AppMetrica. */
public final class AppMetrica {
    private static final String TAG = "AppMetrica";

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        Log.i(TAG, "activate " + context.getPackageName() + " with key " + config.apiKey);
    }

    public static void reportEvent(String eventName) {
        Log.i(TAG, "reportEvent " + eventName);
    }
}
