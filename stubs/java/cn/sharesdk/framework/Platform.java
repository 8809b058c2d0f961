// Stand-in for ShareSDK's Platform (no registry serves it). share() records the platform's name
// and the params in `shared` and reports completion to the listener, as a share that went
// through would; a WeChat share on a device without the WeChat app reports an error instead.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** The action code reported to the listener for a share. */
    private static final int ACTION_SHARE = 9;

    /** Every share asked for, oldest first: the platform's name and the params. */
    public static final List<Map.Entry<String, ShareParams>> shared =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, ShareParams>>());

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (name.startsWith("Wechat") && !installed("com.tencent.mm")) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new WechatClientNotExistException());
            }
            return;
        }
        shared.add(new AbstractMap.SimpleImmutableEntry<String, ShareParams>(name, params));
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private boolean installed(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** What to share; each platform's ShareParams extends this. */
    public static class ShareParams {
        public String url;
        public String title;
        public String text;
        public String titleUrl;
        public int shareType;
        public Bitmap imageData;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
