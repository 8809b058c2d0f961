/*
 * Drives the rewards area under Robolectric against a stub server: the overview, coin prizes and
 * history, redeeming prizes, exchange records, red packets, vouchers and invited friends. The
 * tests set up a user's score, records, tickets or invitees on the stub server, open the page
 * through the base class's `openRewards`, then compare the rendered rows and texts with the
 * server's data. The server's stored user is also read back after a redemption, to prove the
 * request changed score and delivery details. Row text is compared in the base class's `rows`
 * format, where each visible text is followed by "|".
 */
package com.brilalio.brilalio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.subview.AwardListSubview;
import com.brilalio.brilalio.subview.CoinDetailSubview;
import com.brilalio.brilalio.subview.ExchangeDetailSubview;
import com.brilalio.brilalio.subview.ExchangeListPage;
import com.brilalio.brilalio.subview.IntegralExchangeSubview;
import com.brilalio.brilalio.subview.MyAddressSubView;
import com.brilalio.brilalio.subview.MyAwardSubview;
import com.brilalio.brilalio.subview.RecommendFriendSubView;
import com.brilalio.brilalio.subview.RedPacketSubview;
import com.brilalio.brilalio.subview.VoucherSubview;

import org.junit.Test;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rewards: overview, coin prizes and history, redeeming coins, exchange records, red packets, vouchers, friends. */
public class RewardJobsTest extends RewardTest {

    @Test
    public void rewardsOverviewShowsCoinsRedPacketsAndVouchers() throws Exception {
        openRewards();
        assertTrue(page() instanceof AwardListSubview);
        // Each figure on the overview is read from the stub server's stored user, not from fixed
        // text.
        assertEquals(server.user(MOBILE).getIntValue("score") + "金币", text(R.id.tv_mygood));
        assertEquals("1张可用", text(R.id.tv_myredpackge));
        assertEquals("2张可用", text(R.id.tv_mydaijinquan));
    }

    @Test
    public void coinPrizesShowTheBalanceAndEachPrize() throws Exception {
        openRewards();
        // The score is changed after the overview loads, so the prize page must fetch the balance
        // again and cannot reuse the overview's value.
        server.user(MOBILE).put("score", 1234);
        click(R.id.rl_mygood);
        assertTrue(page() instanceof MyAwardSubview);
        assertEquals("1234", text(R.id.tv_moneydou));
        JSONArray prizes = server.catalog().getJSONArray("prizes");
        List<String> rows = rows(R.id.listView_awarditem);
        assertEquals(prizes.size(), rows.size());
        for (int i = 0; i < prizes.size(); i++) {
            JSONObject p = prizes.getJSONObject(i);
            // The prize rows must match the catalog's prizes in order, each built from the prize
            // name and needed score.
            assertEquals("兑换" + p.getString("prizeName") + "|" + p.getString("needScore") + "金币|兑换|", rows.get(i));
        }
    }

    @Test
    public void coinHistoryPagesThroughTheScoreRecords() throws Exception {
        openRewards();
        // The registration's record and eleven more: a page of ten, then the rest.
        JSONArray records = server.user(MOBILE).getJSONArray("scoreRecords");
        // Eleven records with scores 1 to 11 are added on top of the registration record, making
        // 12.
        for (int i = 1; i <= 11; i++) {
            records.add(JSONObject.parseObject("{\"scoreOperTypeName\":\"投资奖励\",\"createTime\":\"2024-05-01 10:00:00\","
                    + "\"plus\":true,\"score\":" + i + "}"));
        }
        click(R.id.rl_mygood);
        click(R.id.rtive_mygood);
        assertTrue(page() instanceof CoinDetailSubview);
        assertEquals(String.valueOf(server.user(MOBILE).getIntValue("score")), text(R.id.txt_money));
        assertEquals(10, rows(R.id.listview_award).size());
        // The newest record comes first, so the top row is the +11 entry.
        assertTrue(rows(R.id.listview_award).get(0).endsWith("|+11|2024-05-01 10:00:00|投资奖励|"));

        loadMore(R.id.listview_award);
        List<String> rows = rows(R.id.listview_award);
        // Loading more appends the last two rows. The oldest one is the registration reward.
        assertEquals(12, rows.size());
        assertTrue(rows.get(11), rows.get(11).endsWith("注册奖励|"));
    }

    @Test
    public void prizeDetailShowsNamePriceAndDescriptionAndRedeems() throws Exception {
        openRewards();
        click(R.id.rl_mygood);
        tapRow(R.id.listView_awarditem, BILL);
        assertTrue(page() instanceof ExchangeDetailSubview);
        JSONObject prize = server.catalog().getJSONArray("prizes").getJSONObject(BILL);
        assertEquals(prize.getString("prizeName"), text(R.id.txt_detail_huafei));
        assertEquals(prize.getString("needScore") + "金币", text(R.id.txt_detail_qiandou));
        WebView notice = view(R.id.exchengNotice);
        // The description goes to the web view as raw HTML data, not as a URL.
        assertEquals(prize.getString("prizeDesc"), shadowOf(notice).getLastLoadData().data);

        click(R.id.btn_detail_exchange);
        // Redeeming opens a separate activity titled with the prize name. For this prize it shows
        // the phone number field.
        Activity gold = nextActivity();
        assertEquals(prize.getString("prizeName"), ((TextView) gold.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, gold.findViewById(R.id.ll_addPhone).getVisibility());
    }

    @Test
    public void redeemCoinsForPhoneCredit() throws Exception {
        openRewards();
        server.user(MOBILE).put("score", 1500);
        click(R.id.rl_mygood);
        Activity gold = exchange(BILL);
        assertEquals(View.VISIBLE, gold.findViewById(R.id.ll_addPhone).getVisibility());

        // Asking for a code shows a toast and turns the button into a countdown. The code typed
        // next is the one the stub last sent to the user's mobile.
        tap(gold, R.id.bt_getCode);
        assertEquals("已发送验证码\n请注意查收短信", toast());
        assertTrue(((TextView) gold.findViewById(R.id.bt_getCode)).getText().toString().endsWith("秒后重试"));
        ((TextView) gold.findViewById(R.id.et_phone)).setText("13912345678");
        ((TextView) gold.findViewById(R.id.et_code)).setText(server.lastSmsCode(MOBILE));
        tap(gold, R.id.bt_doit);

        assertEquals("兑换成功", toast());
        assertTrue(gold.isFinishing());
        JSONObject user = server.user(MOBILE);
        // The score falls from 1500 to 500, so this prize costs 1000 coins. The redemption is
        // stored with the phone number given as its delivery.
        assertEquals(500, user.getIntValue("score"));
        JSONObject won = user.getJSONArray("winners").getJSONObject(0);
        assertEquals("10元话费", won.getString("prizeName"));
        assertEquals("13912345678", won.getJSONObject("delivery").getString("mobile"));
    }

    @Test
    public void redeemAPhysicalPrizeWithADeliveryAddress() throws Exception {
        openRewards();
        server.user(MOBILE).put("score", 3500);
        click(R.id.rl_mygood);
        tapExchange(OBJECTS);
        // A physical prize goes to the address form instead of the phone activity.
        assertTrue(page() instanceof MyAddressSubView);

        type(R.id.accept_et, "张三");
        type(R.id.detail_address_dt, "科技园路1号");
        type(R.id.phone_dt, "13912345678");
        ((WheelView) view(R.id.id_province)).setCurrentItem(2);
        ((WheelView) view(R.id.id_city)).setCurrentItem(1);
        ((WheelView) view(R.id.id_district)).setCurrentItem(1);
        click(R.id.bt_getCode);
        type(R.id.et_code, server.lastSmsCode(MOBILE));
        click(R.id.next);

        assertEquals("提交成功！", toast());
        assertTrue(page() instanceof MyAddressSubView);
        JSONObject user = server.user(MOBILE);
        // The score falls from 3500 to 500, so this prize costs 3000. The form's fields are stored
        // on the redemption's delivery record.
        assertEquals(500, user.getIntValue("score"));
        JSONObject delivery = user.getJSONArray("winners").getJSONObject(0).getJSONObject("delivery");
        assertEquals("张三", delivery.getString("addressusername"));
        assertEquals("科技园路1号", delivery.getString("address"));
        assertEquals(Arrays.asList("广东省", "深圳市", "南山区", "13912345678"), Arrays.asList(delivery.getString("province"),
                delivery.getString("city"), delivery.getString("county"), delivery.getString("mobile")));
    }

    @Test
    public void exchangeRecordsShowWhatWasRedeemed() throws Exception {
        openRewards();
        server.user(MOBILE).put("score", 1000);
        click(R.id.rl_mygood);
        Activity gold = exchange(OTHER);
        // This prize needs no phone number, so only the code is entered before redeeming.
        tap(gold, R.id.bt_getCode);
        ((TextView) gold.findViewById(R.id.et_code)).setText(server.lastSmsCode(MOBILE));
        tap(gold, R.id.bt_doit);
        assertTrue(gold.isFinishing());

        clickTitleRight();
        assertTrue(page() instanceof IntegralExchangeSubview);
        JSONObject won = server.user(MOBILE).getJSONArray("winners").getJSONObject(0);
        // The exchange record repeats the stored redemption's prize time, so the test needs no
        // fixed timestamp.
        assertEquals(Arrays.asList("视频会员月卡|" + won.getString("prizeTime") + "|已发放|"), rows(R.id.listview));
    }

    @Test
    public void redPacketsPageCarriesTheSessionAndShares() throws Exception {
        openRewards();
        click(R.id.rl_myredpackge);
        assertTrue(page() instanceof RedPacketSubview);
        WebView web = view(R.id.pw_myredpackge);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://portal.example/mobile//myDoTicket?showNav=0", url);

        // The session cookie synced for trade.example/mobile/ with domain=.example; RoboCookieManager files it
        // under that host only, where a device's web view sends it to portal.example too.
        String cookie = CookieManager.getInstance().getCookie("http://trade.example/mobile/");
        assertTrue(cookie, cookie.startsWith("JSESSIONID="));
        // The page is fetched directly with the synced cookie. That shows the session reaches the
        // portal, since the test's web view does not render the page.
        String html = get(url, cookie);
        assertTrue(html, html.contains("5元注册红包"));
        Matcher link = Pattern.compile("href=\"([^\"]*appshareInWebview[^\"]*)\"").matcher(html);
        assertTrue(html, link.find());
        // The share link's query string is URL-decoded JSON, and its shareUrl field must be passed
        // on unchanged.
        String shareUrl = JSONObject.parseObject(URLDecoder.decode(link.group(1).substring(link.group(1).indexOf('?') + 1),
                "UTF-8")).getString("shareUrl");

        // The link is handed straight to the page's WebViewClient, the way a tap in the page would
        // reach the app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Share2Activity.class.getName(), share.getComponent().getClassName());
        assertEquals(3, share.getIntExtra("flag", 0));
        assertEquals(shareUrl, share.getStringExtra("weburl"));
    }

    @Test
    public void vouchersUsedByAPurchaseLeaveTheUsableTab() throws Exception {
        openRewards();
        JSONObject user = server.user(MOBILE);
        // The user gets a real name, a pay password, channel 2 and a 5000.00 balance before the
        // purchase is sent.
        user.put("realName", "张三");
        user.put("payPassword", "123456");
        user.getJSONArray("channels").add(2);
        user.put("balance", new BigDecimal("5000.00"));
        JSONObject used = user.getJSONArray("tickets").getJSONObject(0);
        // A purchase with the first voucher, sent as the order page sends it (buying itself is tested elsewhere).
        ApiRequests.purchaseProduct(main, false, false, "", new Ignore(), 0, "102", "1", used.getString("useCode"), "123456");
        AppDriver.settle();
        // The purchase passes the first ticket's use code, and the stub marks that ticket used.
        assertTrue(used.getBooleanValue("used"));

        click(R.id.rl_mydaijinquan);
        assertTrue(page() instanceof VoucherSubview);
        List<String> usable = rows(R.id.lv_voucher1);
        // One of the two usable vouchers is left after the purchase.
        assertEquals(1, usable.size());
        assertTrue(usable.get(0), usable.get(0).contains("50元代金券"));

        click(R.id.text2);
        List<String> over = rows(R.id.lv_voucher2);
        assertEquals(1, over.size());
        // The second tab lists the ticket that was just used.
        assertTrue(over.get(0), over.get(0).contains(used.getString("ticketName")));
    }

    @Test
    public void invitedFriendsShowCountsRewardAndEachFriend() throws Exception {
        openRewards();
        // Two invitees are added, and only the second has an order. The total counts both, while
        // the friend count and the yes/no column follow who has bought.
        server.addUser("13900000001", "abc12345").put("inviter", MOBILE);
        JSONObject buyer = server.addUser("13900000002", "abc12345");
        buyer.put("inviter", MOBILE);
        buyer.getJSONArray("orders").add(JSONObject.parseObject("{\"amount\":1000}"));

        click(R.id.rl_myfriend);
        assertTrue(page() instanceof RecommendFriendSubView);
        assertEquals("总邀请人数：2", text(R.id.awrad_num));
        assertEquals("好友人数：1", text(R.id.friend_num));
        // The reward is the catalog's integer amount shown with two decimals.
        assertEquals("奖励金额：" + server.catalog().getIntValue("recommendReward") + ".00", text(R.id.award_money));
        assertEquals(Arrays.asList("139****0001|" + server.user("13900000001").getString("regTime") + "|否|",
                "139****0002|" + buyer.getString("regTime") + "|是|"), rows(R.id.myrecommendlist));
    }

    @Test
    public void coinGoodsListShowsThePrizes() throws Exception {
        openMain();
        // This page is opened through the page manager directly, because no tap in these tests
        // leads to it.
        main.getPageManager().showPage(PageId.GOODSLIST);
        AppDriver.settle();
        assertTrue(page() instanceof ExchangeListPage);
        JSONArray prizes = server.catalog().getJSONArray("prizes");
        List<String> rows = rows(R.id.good_list);
        assertEquals(prizes.size(), rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith(prizes.getJSONObject(0).getString("prizeName") + "|"
                + prizes.getJSONObject(0).getString("needScore") + "钱豆起兑|"));
    }

    @Test
    public void coinHistoryStopsRefreshingWhenTheNetworkFails() throws Exception {
        openRewards();
        click(R.id.rl_mygood);
        click(R.id.rtive_mygood);
        assertTrue(page() instanceof CoinDetailSubview);
        // The helper pulls the list down with the network failing. The refresh indicator it
        // reports must end hidden.
        assertEquals(View.GONE, pullDownOffline(R.id.listview_award));
    }

    @Test
    public void exchangeRecordsStopRefreshingWhenTheNetworkFails() throws Exception {
        openRewards();
        click(R.id.rl_mygood);
        clickTitleRight();
        assertTrue(page() instanceof IntegralExchangeSubview);
        assertEquals(View.GONE, pullDownOffline(R.id.listview));
    }

    @Test
    public void invitedFriendsStopRefreshingWhenTheNetworkFails() throws Exception {
        openRewards();
        click(R.id.rl_myfriend);
        assertTrue(page() instanceof RecommendFriendSubView);
        assertEquals(View.GONE, pullDownOffline(R.id.myrecommendlist));
    }

    @Test
    public void usableVouchersStayInTheirTabWhenTheOtherTabLoads() throws Exception {
        openRewards();
        click(R.id.rl_mydaijinquan);
        // The user starts with two usable vouchers. Switching to the other tab must not reload the
        // usable list with that tab's data.
        assertEquals(2, rows(R.id.lv_voucher1).size());
        click(R.id.text2);
        assertEquals(2, rows(R.id.lv_voucher1).size());
    }
}
