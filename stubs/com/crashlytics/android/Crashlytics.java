// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which is not served: exceptions go to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
