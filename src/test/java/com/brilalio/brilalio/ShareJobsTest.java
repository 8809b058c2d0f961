/*
 * Drives each way into the share screen, Share2Activity, and checks what ShareSDK's Platform was
 * asked to share. The entry points are the More tab's recommend item, the title button of a
 * product detail page, and the title button of a banner's web page. A share is checked by reading
 * the last entry of the static Platform.shared list, which holds each platform name with its
 * params. Whether WeChat is on the device depends on a package named com.tencent.mm being
 * installed in Robolectric's package manager. Without it, a WeChat share reports an error and
 * records nothing.
 */
package com.brilalio.brilalio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.brilalio.brilalio.subview.MoreSubView;
import com.brilalio.brilalio.subview.ProductDetailView;
import com.brilalio.brilalio.subview.WebViewSubview;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing the app, a product and a web page through the share screen (Share2Activity) and ShareSDK. */
public class ShareJobsTest extends AppTest {

    /**
     * The app text expected for both the WeChat share and the SMS body.
     */
    private static final String APP_TEXT = "福满仓理财APP，福满仓APP上线啦！国资背景，新手注册即送500元现金券，1000金币，"
            + "投资10元=1金币，累积可兑换话费！点击http://m.finance.example/wap/register";

    @Before
    public void clearShares() {
        // Platform.shared is static, so without this clear, entries from an earlier test would
        // show up as the last share.
        Platform.shared.clear();
    }

    @Test
    public void recommendToFriendsSharesTheAppOnWeChat() throws Exception {
        // This must happen before the share tap, because Platform.share checks the package manager
        // at that moment.
        installWeChat();
        openMain();
        tab(4);
        assertTrue(page() instanceof MoreSubView);

        click(R.id.item_forward_friend);
        Activity share = shareScreen();
        // The tap calls Platform.share. This records the share, and its listener's onComplete
        // leads to the success toast and closes the screen.
        tap(share, R.id.share_wechat_item);

        Map.Entry<String, Platform.ShareParams> last = lastShare();
        assertEquals("Wechat", last.getKey());
        assertEquals("http://share.example/mobile/rest/share/target", last.getValue().url);
        assertEquals(APP_TEXT, last.getValue().text);
        assertEquals("恭喜，分享成功!", toast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void productDetailSharesTheProductPageOnMoments() throws Exception {
        installWeChat();
        openMain();
        click(R.id.buy_bt);
        assertTrue(page() instanceof ProductDetailView);

        clickTitleRight();
        Activity share = shareScreen();
        tap(share, R.id.share_wechat_friend_item);

        Map.Entry<String, Platform.ShareParams> last = lastShare();
        // The shared text is a fixed phrase with this same product page URL appended.
        String url = "http://m.finance.example/wap/product/productInfo?productId=WY20240502";
        assertEquals("WechatMoments", last.getKey());
        assertEquals(url, last.getValue().url);
        assertEquals("这个产品棒棒哒，一块来买吧 ！" + url, last.getValue().text);
        assertEquals("恭喜，分享成功!", toast());
    }

    @Test
    public void webPageSharesItsUrlOnQZoneAndBySms() throws Exception {
        openMain();
        ((ViewGroup) view(R.id.view_pager)).getChildAt(0).performClick();
        AppDriver.settle();
        assertTrue(page() instanceof WebViewSubview);

        clickTitleRight();
        Activity share = shareScreen();
        // The share_qq_friend_item entry shares to the QZone platform.
        tap(share, R.id.share_qq_friend_item);
        assertEquals("QZone", lastShare().getKey());
        assertEquals("http://app.example/wap/banner/1", lastShare().getValue().url);
        assertEquals("恭喜，分享成功!", toast());

        // The share screen is still in use after the QZone share. The SMS item does not go through
        // Platform. It starts an ACTION_SENDTO intent whose body is the app text, not the web page
        // URL.
        tap(share, R.id.share_sms_item);
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(APP_TEXT, sms.getStringExtra("sms_body"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void weChatSharesFailWithoutWeChatAndCancelCloses() throws Exception {
        openMain();
        tab(4);
        click(R.id.item_forward_friend);
        Activity share = shareScreen();

        tap(share, R.id.share_wechat_item);
        assertEquals("目前您的微信版本过低或未安装微信，需要安装微信才能使用", toast());
        tap(share, R.id.share_wechat_friend_item);
        assertEquals("目前您的微信版本过低或未安装微信，需要安装微信才能使用", toast());
        // No WeChat share was recorded, because Platform.share returns before adding one when the
        // WeChat package is missing. The screen also stays open after the error.
        assertTrue(Platform.shared.isEmpty());
        assertFalse(share.isFinishing());

        // Only the cancel button closes the screen in this test.
        tap(share, R.id.btn_cancel);
        assertTrue(share.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // After this, Platform.installed finds com.tencent.mm through getPackageInfo.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The share screen the page before started. */
    private Activity shareScreen() throws Exception {
        // Takes the intent the main activity started, checks that it targets Share2Activity, and
        // launches it by hand with AppDriver.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Share2Activity.class.getName(), intent.getComponent().getClassName());
        Activity share = AppDriver.launch(intent);
        AppDriver.settle();
        return share;
    }

    private static void tap(Activity activity, int id) throws Exception {
        View item = activity.findViewById(id);
        item.performClick();
        AppDriver.settle();
    }

    private static Map.Entry<String, Platform.ShareParams> lastShare() {
        // An empty list fails here with a clear message instead of an index error.
        assertTrue("nothing shared", !Platform.shared.isEmpty());
        return Platform.shared.get(Platform.shared.size() - 1);
    }
}
