// Stand-in for the umeng push SDK's UmengNotificationClickHandler (no registry serves it): the
// callback the app overrides to act on a clicked notification with a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
