// Stand-in for the umeng update SDK's UmengUpdateAgent (no registry serves it). There is no
// update service here: it counts the checks asked for, so a test can read them.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /** How many times update(Context) was called. */
    public static int updateChecks;

    public static void update(Context context) {
        updateChecks++;
    }
}
