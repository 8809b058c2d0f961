/*
 * Shows the same share sheet as the other share screen but reads no intent extras: the link and
 * text come only from the public static shareUrl and shareText, which nothing here assigns, so
 * they must hold values from elsewhere before a button is used. SMS sends shareText as the message
 * body, the two WeChat targets send a web-page card with no image, and the QZone button does
 * nothing. ShareActivityListener forwards ShareSDK outcomes to resultHandler as codes 1, 2 and 3,
 * which choose between a toast and closing the screen.
 */
package com.brilalio.brilalio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brilalio.brilalio.util.CommonUtils;

import java.util.HashMap;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read at click time rather than at creation, so a value set after the screen opens is still
     * the one shared; a null here is passed on as null.
     */
    public static String shareUrl;
    public static String shareText;
    public static Bitmap shareIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        ShareSDK.initSDK(getApplicationContext());
        bindClickListeners();
        shareIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
    }

    private void bindClickListeners() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.share_sms_item).setOnClickListener(this);
        findViewById(R.id.share_wechat_item).setOnClickListener(this);
        findViewById(R.id.share_wechat_friend_item).setOnClickListener(this);
        findViewById(R.id.share_qq_friend_item).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel and SMS close the screen at once; the WeChat choices close it only when
        // resultHandler later gets code 1. Unknown ids do nothing.
        switch (view.getId()){
            case R.id.share_sms_item:
                shareBySms();
                break;
            case R.id.share_wechat_item:
                shareToWechat(WECHAT_FLAG);
                break;
            case R.id.share_wechat_friend_item:
                shareToWechat(WECHAT_FRIEND_FLAG);
                break;
            case R.id.share_qq_friend_item:
                shareToQZone();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    // QZone sharing does nothing on this screen
    private void shareToQZone() {}

    /**
     * Opens the messaging app with no recipient and shareText as the body, then finishes without
     * waiting for the message to be sent.
     */
    private void shareBySms() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", shareText);
        startActivity(intent);
        this.finish();
    }

    /**
     * Selectors for shareToWechat: 1 is a WeChat chat, 2 is WeChat Moments; other values share
     * nothing.
     */
    private final static int WECHAT_FLAG = 1;
    private final static int WECHAT_FRIEND_FLAG = 2;

    /**
     * Both branches build a web-page card from shareUrl and shareText with no image data set; only
     * the Moments branch also sets the title URL.
     */
    private void shareToWechat(int flag) {
        if (flag == WECHAT_FLAG) {
            Platform platform = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);
            platform.setPlatformActionListener(new ShareActivityListener());
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.url = shareUrl;
            sp.title = "福满仓理财app";
            sp.text = shareText;
            sp.shareType = Platform.SHARE_WEBPAGE;
            platform.share(sp);
        } else if (flag == WECHAT_FRIEND_FLAG) {
            Platform platform = ShareSDK.getPlatform(getApplicationContext(), WechatMoments.NAME);
            platform.setPlatformActionListener(new ShareActivityListener());
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.url = shareUrl;
            sp.setTitleUrl(shareUrl);
            sp.title = "福满仓理财app";
            sp.text = shareText;
            sp.shareType = Platform.SHARE_WEBPAGE;
            platform.share(sp);
        }
    }

    /**
     * Maps ShareSDK callbacks to codes for resultHandler: 1 success, 2 error with the Throwable in
     * obj and the action in arg2, 3 cancel.
     */
    class ShareActivityListener implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {
            // 用户按取消。
            resultHandler.sendEmptyMessage(3);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            //user has share success
            resultHandler.sendEmptyMessage(1);

        }

        @Override
        public void onError(Platform platform, int action, Throwable error) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg2 = action;
            msg.obj = error;
            resultHandler.sendMessage(msg);

        }

    }

    /**
     * Success toasts and finishes; error and cancel toast but keep the sheet open. Unlisted codes
     * fall through silently.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CommonUtils.showToast(ShareActivity.this, "恭喜，分享成功!");
                    finish();
                    break;
                case 2:

                    String errorShow = "抱歉，分享失败!";
                    // The error is classified only by its simple class name; both WeChat client
                    // exception names give the install-or-upgrade message, anything else the
                    // generic failure text.
                    String classname = msg.obj.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(classname)) {
                        errorShow = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
                    } else if ("WechatTimelineNotSupportedException".equals(classname)) {
                        errorShow = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
                    }

                    CommonUtils.showToast(ShareActivity.this, errorShow);
                    break;
                case 3:
                    CommonUtils.showToast(ShareActivity.this, "您取消了分享！");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the SDK started in onCreate before the activity is torn down.
        ShareSDK.stopSDK(getApplicationContext());
        super.onDestroy();
    }
}
