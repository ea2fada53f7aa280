// Stand-in for Answers (com.crashlytics.android.answers.Answers), which is not served: views go to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.d("Answers", "contentView " + event);
    }
}
