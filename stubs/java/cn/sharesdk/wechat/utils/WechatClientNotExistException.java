// Stand-in for ShareSDK's WechatClientNotExistException (no registry serves it): the error a WeChat
// share reports when the WeChat app is not installed. The app tells it apart by its simple name.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
