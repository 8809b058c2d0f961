// Stand-in for the umeng feedback SDK's FeedbackAgent (no registry serves it). There is no
// feedback screen here: it counts the times the feedback screen was asked for, so a test can
// read them.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    /** How many times startFeedbackActivity() was called. */
    public static int feedbackStarts;

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        feedbackStarts++;
    }
}
