/*
 * Receives broadcasts and returns early if the intent is null or its action is not the screen-off
 * constant. It also returns when no user is logged in or pattern login is disabled in preferences.
 */
package com.brilalio.brilalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.PrefsHelper;

public class ScreenOnBroadCastReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent==null||intent.getAction()!=Intent.ACTION_SCREEN_OFF ){
            return;
        }
        if(!AppSettings.loggedIn || !PrefsHelper.isPatternPwdEnabled(context))
            return;
    }
}
