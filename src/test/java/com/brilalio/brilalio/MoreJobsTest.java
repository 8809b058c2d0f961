/*
 * Robolectric tests of the More tab and the screens reached from it and from other entry points.
 * These include the activity and message centres with their unread dots, the help centre, and the
 * about page with its call, site and welcome links. They also cover in-app web pages, feedback,
 * the follow and rate links, push-notification clicks, and pages opened only through the page
 * manager. Lists are read through the static helpers at the end, which allow for the refresh
 * header and load-more footer. Data comes from the server catalog, which several tests edit before
 * openMain so the first load already sees the change.
 */
package com.brilalio.brilalio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brilalio.brilalio.model.MessageItem;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.subview.AboutSubview;
import com.brilalio.brilalio.subview.ActivityCenterSubview;
import com.brilalio.brilalio.subview.HelpCenterPage;
import com.brilalio.brilalio.subview.MessageCenterSubview;
import com.brilalio.brilalio.subview.MoreSubView;
import com.brilalio.brilalio.subview.RecommendSubView;
import com.brilalio.brilalio.subview.WebViewSubview;
import com.brilalio.brilalio.util.ExtraKeys;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab's jobs: activities, messages, help, about, the web viewer, feedback, follow, rate, and the push click. */
public class MoreJobsTest extends AppTest {

    @Before
    public void clearEvents() {
        // The static event list is cleared so that contains() only sees events logged by the
        // current test.
        MobclickAgent.events.clear();
    }

    @Test
    public void activityCentreShowsActivitiesAndOpensOne() throws Exception {
        openMain();
        openMoreTab();
        // The activity dot shows before the centre has been visited and is gone once the test
        // leaves it.
        assertEquals(View.VISIBLE, dot(R.id.item_activity));

        click(R.id.item_activity);
        assertTrue(page() instanceof ActivityCenterSubview);
        assertTrue(MobclickAgent.events.contains("showActivity"));
        ListView list = view(R.id.activity_list);
        // rows() leaves out the header, so 3 means three activities; row() uses adapter positions,
        // where 0 is the header and 1 is the first activity.
        assertEquals(3, rows(list));
        assertEquals("注册送红包", text(row(list, 1), R.id.ativity_name));
        assertEquals("进行中", text(row(list, 1), R.id.ativity_status));
        assertEquals("已结束", text(row(list, 3), R.id.ativity_status));
        // All three activities fit on the first page, so load-more only reports that nothing is
        // left.
        loadMore(list);
        assertEquals("已全部加载，没有更多了", toast());

        // Clicking the second activity opens a web page titled with its name and loading its URL.
        list.performItemClick(row(list, 2), 2, 2);
        AppDriver.settle();
        assertTrue(page() instanceof WebViewSubview);
        assertEquals("季享加息", title());
        assertEquals("http://app.example/wap/activity/2", shadowOf((WebView) view(R.id.web_view)).getLastLoadedUrl());

        // The first back leaves the web page and the second leaves the centre, returning to the
        // More page where the dot is now hidden.
        clickTitleLeft();
        clickTitleLeft();
        assertTrue(page() instanceof MoreSubView);
        assertEquals(View.GONE, dot(R.id.item_activity));
    }

    @Test
    public void messageCentreListsMessagesNewestFirst() throws Exception {
        openMain();
        openMoreTab();
        assertEquals(View.VISIBLE, dot(R.id.item_message));

        click(R.id.item_message);
        assertTrue(page() instanceof MessageCenterSubview);
        assertTrue(MobclickAgent.events.contains("showMSG"));
        ListView list = view(R.id.message_list);
        assertEquals(3, rows(list));
        // Row 1 is the newest message. The all-loaded toast appears on opening because the first
        // page already holds every message, and the no_new image stays hidden.
        assertEquals("季享90天限时加息1%。", text(row(list, 1), R.id.message_context));
        assertEquals("2024-05-10 08:00:00", text(row(list, 1), R.id.message_time));
        assertEquals("已全部加载", toast());
        assertEquals(View.GONE, view(R.id.no_new).getVisibility());

        clickTitleLeft();
        assertEquals(View.GONE, dot(R.id.item_message));
    }

    @Test
    public void messageCentreLoadsTheNextPageUntilAShortOne() throws Exception {
        JSONArray notices = server.catalog().getJSONArray("messages");
        // Adds twelve notices numbered 11 to 22 to the catalog's three, fifteen in all.
        for (int i = 11; i <= 22; i++) {
            notices.add(com.alibaba.fastjson.JSON.parseObject("{\"id\":" + (100 + i) + ",\"createTime\":\"2024-04-" + i
                    + " 08:00:00\",\"messageContent\":\"通知" + i + "\",\"messageType\":\"SYSTEM\"}"));
        }
        openMain();
        openMoreTab();
        click(R.id.item_message);
        ListView list = view(R.id.message_list);
        // The first page holds ten. load-more brings the remaining five, and that short page ends
        // loading with the all-loaded toast.
        assertEquals(10, rows(list));
        loadMore(list);
        assertEquals(15, rows(list));
        // Newest first puts notice 11, the oldest of those added, last at row 15.
        assertEquals("通知11", text(row(list, 15), R.id.message_context));
        assertEquals("已全部加载", toast());
    }

    @Test
    public void emptyListsShowTheirEmptyImages() throws Exception {
        server.catalog().getJSONArray("activities").clear();
        server.catalog().getJSONArray("helps").clear();
        openMain();
        // The home page's marquee needs a message, so the notices go only once it has shown.
        server.catalog().getJSONArray("messages").clear();
        openMoreTab();
        // With both lists empty, neither item shows its unread dot.
        assertEquals(View.GONE, dot(R.id.item_activity));
        assertEquals(View.GONE, dot(R.id.item_message));

        // Each empty centre shows its own empty image: empty for activities and help, no_new for
        // messages.
        click(R.id.item_activity);
        assertEquals("已全部加载，没有更多了", toast());
        assertEquals(View.VISIBLE, view(R.id.empty).getVisibility());
        clickTitleLeft();
        click(R.id.item_message);
        assertEquals(View.VISIBLE, view(R.id.no_new).getVisibility());
        clickTitleLeft();
        click(R.id.item_help);
        assertEquals(View.VISIBLE, view(R.id.empty).getVisibility());
    }

    @Test
    public void helpCentreListsQuestionsAndAnswers() throws Exception {
        openMain();
        openMoreTab();
        click(R.id.item_help);
        assertTrue(page() instanceof HelpCenterPage);
        assertTrue(MobclickAgent.events.contains("showHelp"));
        assertEquals("帮助中心", title());
        ListView list = view(R.id.help_list);
        // Four help entries: row 1 holds the first question, and row 4's context_des holds the
        // last answer.
        assertEquals(4, rows(list));
        assertEquals("如何注册？", text(row(list, 1), R.id.title));
        assertEquals("提现申请提交后1-2个工作日到账。", text(row(list, 4), R.id.context_des));
    }

    @Test
    public void aboutShowsContactsCallsOpensSiteAndReopensWelcome() throws Exception {
        openMain();
        openMoreTab();
        click(R.id.item_about_qmm);
        assertTrue(page() instanceof AboutSubview);
        assertEquals("客服电话:400-800-1234", text(R.id.title_tel));
        assertEquals("客服邮箱:service@app.example", text(R.id.title_email));
        assertEquals("网站:http://app.example", text(R.id.title_url));
        assertTrue(text(R.id.title_jieshao).startsWith("我们是一家"));

        // phone starts ACTION_CALL with a tel: URI of the number shown in title_tel, and webset
        // views the site URL from title_url.
        click(R.id.phone);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        click(R.id.webset);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://app.example", site.getDataString());

        click(R.id.welcome_page);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The welcome screen opened from About carries is_about, so its last page offers a close
        // button that finishes it without starting another screen.
        assertTrue(intent.getBooleanExtra("is_about", false));
        Activity welcome = AppDriver.launch(intent);
        AppDriver.settle();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) welcome.findViewById(R.id.view_pager);
        // Steps through pages 1 to 3, settling after each, so the fourth page exists when its
        // button is looked up at child index 3.
        for (int i = 1; i <= 3; i++) {
            pager.setCurrentItem(i);
            AppDriver.settle();
        }
        Button close = (Button) ((ViewGroup) pager).getChildAt(3).findViewById(R.id.enter_button);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        AppDriver.settle();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void webPagesShowTheirTitleAndUrlOrHtml() throws Exception {
        openMain();
        // The first home banner opens its web page, with a share button in the title bar.
        View banner = ((ViewGroup) view(R.id.view_pager)).getChildAt(0);
        banner.performClick();
        AppDriver.settle();
        assertTrue(page() instanceof WebViewSubview);
        assertEquals("新手专享", title());
        assertEquals("分享", ((TextView) main.findViewById(R.id.title_bar_right_button)).getText().toString());
        assertEquals("http://app.example/wap/banner/1", shadowOf((WebView) view(R.id.web_view)).getLastLoadedUrl());

        clickTitleLeft();
        assertTrue(page() instanceof RecommendSubView);
        // Buying and then looking at details opens the product page. Its content goes in as HTML
        // data rather than a URL, and its right button has no text.
        click(R.id.buy_bt);
        click(R.id.look_detail);
        assertTrue(page() instanceof WebViewSubview);
        assertEquals("产品详情", title());
        assertEquals("", ((TextView) main.findViewById(R.id.title_bar_right_button)).getText().toString());
        String html = shadowOf((WebView) view(R.id.web_view)).getLastLoadData().data;
        assertTrue(html, html.contains("投资于银行承兑汇票"));
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() throws Exception {
        openMain();
        openMoreTab();
        // FeedbackAgent counts starts in a static field; resetting it makes the expected count of
        // 1 belong to this tap.
        FeedbackAgent.feedbackStarts = 0;
        click(R.id.item_feedback);
        assertEquals(1, FeedbackAgent.feedbackStarts);
    }

    @Test
    public void followOpensWeChatOrSaysItIsMissing() throws Exception {
        openMain();
        openMoreTab();
        click(R.id.item_attention);
        // Confirming the follow dialog starts the main activity of the package named below, and
        // cancelling it starts nothing.
        clickDialogButton("去关注");
        Intent wechat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(Intent.ACTION_MAIN, wechat.getAction());
        click(R.id.item_attention);
        clickDialogButton("取消");
        assertNull(shadowOf(main).getNextStartedActivity());

        // checkActivities(true) makes startActivity throw for intents no activity resolves, so the
        // follow attempt ends in the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.item_attention);
        clickDialogButton("去关注");
        assertEquals("打开微信失败，请检查您是否安装微信！", toast());
    }

    @Test
    public void webViewActivityLoadsItsUrlAndClosesWhenTheRechargeIsOver() throws Exception {
        Activity app = openMain();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", "http://trade.example/mobile/");
        // Launched directly, the activity loads the url extra and titles itself as a recharge
        // page.
        WebViewActivity web = (WebViewActivity) AppDriver.launch(intent);
        assertEquals("充值", ((TextView) web.findViewById(R.id.title_bar_title)).getText().toString());
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        assertEquals("http://trade.example/mobile/", shadowOf(webView).getLastLoadedUrl());
        // Loading the rechargeOver URL is intercepted by the web client, which finishes the
        // activity with RESULT_OK and result Y.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://trade.example/mobile/rechargeOver?no=1");
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("Y", shadowOf(web).getResultIntent().getStringExtra("result"));

        // With content set to true, the url extra is treated as HTML and passed to loadData; the
        // left title button then closes the page.
        WebViewActivity html = (WebViewActivity) AppDriver.launch(new Intent(app, WebViewActivity.class)
                .putExtra("url", "<p>说明</p>").putExtra("content", true));
        assertEquals("<p>说明</p>", shadowOf((WebView) html.findViewById(R.id.web_view)).getLastLoadData().data);
        html.findViewById(R.id.title_bar_left_button).performClick();
        assertTrue(html.isFinishing());

        // With no extras, the activity shows a parameter error toast and finishes at once.
        WebViewActivity none = (WebViewActivity) AppDriver.launch(new Intent(app, WebViewActivity.class));
        assertEquals("参数异常", toast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void rateOpensTheMarketOrSaysItIsMissing() throws Exception {
        openMain();
        openMoreTab();
        click(R.id.item_encourage);
        Intent market = shadowOf(main).getNextStartedActivity();
        // Rating opens a market URI for the app's own package; when no activity resolves it, a
        // not-installed toast appears.
        assertEquals("market://details?id=com.brilalio.brilalio", market.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.item_encourage);
        assertEquals("未安装手机助手", toast());
    }

    @Test
    public void pushClickOpensTheMainScreen() throws Exception {
        openMain();
        PushAgent push = PushAgent.getInstance(main);
        assertTrue(push.isEnabled());
        // The push click handler starts CMMMainActivity with FLAG_ACTIVITY_NEW_TASK set, and
        // following it lands on the recommend page.
        push.getNotificationClickHandler().dealWithCustomAction(main, new UMessage());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CMMMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        follow(AppDriver.launch(open));
        assertTrue(page() instanceof RecommendSubView);
    }

    @Test
    public void twoBacksOnTheHomePageCloseEveryOpenScreen() throws Exception {
        CMMMainActivity first = openMain();
        // A push click opens a second main screen over the first; two backs on the second finish
        // both, not only the top one.
        PushAgent.getInstance(main).getNotificationClickHandler().dealWithCustomAction(main, new UMessage());
        follow(AppDriver.launch(shadowOf(main).getNextStartedActivity()));
        CMMMainActivity second = main;
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        second.dispatchKeyEvent(back);
        second.dispatchKeyEvent(back);
        assertTrue(second.isFinishing());
        assertTrue(first.isFinishing());
    }

    @Test
    public void pagesNothingOpensShowWhenOpened() throws Exception {
        openMain();
        loginAs("13800138000", "abc12345");
        // MESSAGEDETAIL shows the message stored under this page-manager attribute, so it is set
        // before that page is shown.
        main.getPageManager().putAttribute(ExtraKeys.message,
                new MessageItem("1", "系统通知", "2024-05-10 08:00:00", "季享90天限时加息1%。", "SYSTEM"));
        // ids and titles are parallel arrays: each page is shown, its title checked, then popped
        // so the next one opens from the same place.
        PageId[] ids = {PageId.RESETLOGINPASSWORD, PageId.INPUTPAYPASSWORD, PageId.TENDERRECODERLIST,
                PageId.MESSAGEDETAIL, PageId.SUGUESS, PageId.PRODUCTDETAIL2, PageId.CESHI};
        String[] titles = {"设置登录密码", "输入支付密码", "交易记录", "消息详情", "在线客服", "详细信息", "测试"};
        for (int i = 0; i < ids.length; i++) {
            main.getPageManager().showPage(ids[i]);
            AppDriver.settle();
            assertEquals(titles[i], title());
            if (ids[i] == PageId.MESSAGEDETAIL) {
                assertEquals("季享90天限时加息1%。", text(R.id.message));
            }
            if (ids[i] == PageId.SUGUESS) {
                assertEquals("https://app.example/mobile/rest/customerservice/target",
                        shadowOf((WebView) view(R.id.suguess_web_view)).getLastLoadedUrl());
            }
            main.getPageManager().popPage();
        }

        // ShareActivity, launched on its own, shows its share item and closes on cancel.
        Activity share = AppDriver.launch(new Intent(main, ShareActivity.class));
        assertTrue(share.findViewById(R.id.share_wechat_item).isShown());
        share.findViewById(R.id.btn_cancel).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void activityCentreStopsRefreshingWhenTheNetworkFails() throws Exception {
        openMain();
        openMoreTab();
        click(R.id.item_activity);
        // The offline pull-down is expected to end with its refresh view GONE.
        assertEquals(View.GONE, pullDownOffline(R.id.activity_list));
    }

    @Test
    public void messageCentreStopsRefreshingWhenTheNetworkFails() throws Exception {
        openMain();
        openMoreTab();
        click(R.id.item_message);
        assertEquals(View.GONE, pullDownOffline(R.id.message_list));
    }

    @Test
    public void helpCentreStopsRefreshingWhenTheNetworkFails() throws Exception {
        openMain();
        openMoreTab();
        click(R.id.item_help);
        assertEquals(View.GONE, pullDownOffline(R.id.help_list));
    }

    @Test
    public void helpCentreHidesTheEmptyImageWhenARefreshBringsHelps() throws Exception {
        JSONArray helps = server.catalog().getJSONArray("helps");
        // Keeps a copy of the entries before emptying the list, so the later refresh can bring the
        // same four back.
        JSONArray seed = (JSONArray) helps.clone();
        helps.clear();
        openMain();
        openMoreTab();
        click(R.id.item_help);
        assertEquals(View.VISIBLE, view(R.id.empty).getVisibility());
        // The page first showed its empty image; a pull-down that returns the four helps hides it.
        helps.addAll(seed);
        pullDown(view(R.id.help_list));
        assertEquals(4, rows((ListView) view(R.id.help_list)));
        assertEquals(View.GONE, view(R.id.empty).getVisibility());
    }

    @Test
    public void helpCentreKeepsItsPlaceWhenMoreHelpsLoad() throws Exception {
        JSONArray helps = server.catalog().getJSONArray("helps");
        for (int i = 0; i < 8; i++) {
            // getJSONObject(i % 4) cycles through indices 0 to 3 twice, giving 4 + 8 = 12 helps,
            // all reached after load-more.
            helps.add(helps.getJSONObject(i % 4).clone());
        }
        openMain();
        openMoreTab();
        click(R.id.item_help);
        ListView list = view(R.id.help_list);
        // Scrolling to position 8 gives a non-zero first visible position, which load-more must
        // leave unchanged.
        list.setSelection(8);
        AppDriver.settle();
        int place = list.getFirstVisiblePosition();
        assertTrue(String.valueOf(place), place > 0);
        loadMore(list);
        assertEquals(12, rows(list));
        assertEquals(place, list.getFirstVisiblePosition());
    }

    @Test
    public void htmlPageKeepsItsPercentAndHashSigns() throws Exception {
        // Puts % and # in the second product's desciption, both characters with special meaning in
        // a URL.
        server.catalog().getJSONArray("products").getJSONObject(1).put("desciption", "年化8%，颜色#f00。");
        openMain();
        click(R.id.buy_bt);
        click(R.id.look_detail);
        assertTrue(page() instanceof WebViewSubview);
        // the web view reads data that is not base64 as a URL: escapes decoded, "#" starts the fragment
        Uri page = Uri.parse("data:text/html;charset=UTF-8," + shadowOf((WebView) view(R.id.web_view)).getLastLoadData().data);
        // The text is found in the decoded scheme-specific part only if % and # reached the loaded
        // data escaped.
        assertTrue(page.getSchemeSpecificPart(), page.getSchemeSpecificPart().contains("年化8%，颜色#f00。"));
    }

    // ---------------------------------------------------------------- helpers

    private void openMoreTab() throws Exception {
        // The More page is on tab 4.
        tab(4);
        assertTrue(page() instanceof MoreSubView);
    }

    private int dot(int item) {
        // Visibility of the unread dot inside a More-page item, to compare with View constants.
        return view(item).findViewById(R.id.setting_item_dot_iv).getVisibility();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.title_bar_title)).getText().toString();
    }

    /** Taps the button of the dialog shown that reads the given text. */
    private void clickDialogButton(String label) throws Exception {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the label, so the tap cannot hit a different button, and the
        // dialog must be closed afterwards.
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
        AppDriver.settle();
        assertFalse(dialog.isShowing());
    }

    /** Rows of the list, without the refresh header and the load-more footer. */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Position is the adapter's, with the header included, so 1 is the first item.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the list's load-more footer. */
    private static void loadMore(ListView list) throws Exception {
        // The footer sits at the adapter's last position, and its first child takes the click.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        AppDriver.settle();
    }
}
