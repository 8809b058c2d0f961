// Stand-in for ShareSDK's WeChat moments (timeline) platform (no registry serves it): its name, used to pick the
// platform from ShareSDK.getPlatform, and its share params.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
