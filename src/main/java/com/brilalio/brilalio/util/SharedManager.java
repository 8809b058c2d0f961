package com.brilalio.brilalio.util;

import android.content.Context;
import android.content.Intent;

import com.brilalio.brilalio.Share2Activity;

/**
 * Opens the share page (Share2Activity). type 5 shares the app page at url; any other type
 * (0 product, 3 red packet) shares the product page of id. Share2Activity builds its own share
 * text, so title and text are not passed on.
 */
public class SharedManager {
    private static SharedManager instance;
    private Context context;

    private SharedManager(Context context) {
        this.context = context;
    }

    public static SharedManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedManager(context);
        }
        instance.context = context;
        return instance;
    }

    public void share(String title, String text, int type, String id, String url) {
        Intent intent = new Intent(context, Share2Activity.class);
        intent.putExtra("flag", type);
        intent.putExtra("weburl", url);
        intent.putExtra("proId", id);
        context.startActivity(intent);
    }
}
