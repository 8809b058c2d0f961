// Stand-in for ShareSDK's QQ Zone platform (no registry serves it): its name, used to pick the
// platform from ShareSDK.getPlatform, and its share params.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone {

    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }
}
