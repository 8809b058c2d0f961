// Stand-in for ShareSDK's entry point (no registry serves it). There are no social apps to share
// to here: it hands out Platform stand-ins that record what they are asked to share.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** True between initSDK and stopSDK. */
    public static boolean started;

    public static void initSDK(Context context) {
        started = true;
    }

    public static void stopSDK(Context context) {
        started = false;
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
