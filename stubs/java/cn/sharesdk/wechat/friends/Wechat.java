// Stand-in for ShareSDK's WeChat friends (chat) platform (no registry serves it): its name, used to pick the
// platform from ShareSDK.getPlatform, and its share params.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
