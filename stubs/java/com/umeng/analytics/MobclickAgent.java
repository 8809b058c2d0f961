// Stand-in for the umeng analytics SDK's MobclickAgent (no registry serves it). Nothing is sent
// anywhere: the events and the page state are kept here so a test can read what was reported.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** Event ids passed to onEvent, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** True between onResume and onPause. */
    public static boolean resumed;

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
