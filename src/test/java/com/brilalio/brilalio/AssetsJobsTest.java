/*
 * Drives the assets tab and the pages behind it through the helpers inherited from AppTest,
 * against StubServer, whose user records the tests edit directly to set balances, real names,
 * ledgers and orders. Most tests begin with openMain and loginAs, or with verifiedUserWhoBought,
 * which also buys a product through the app's own request so that the server holds one order.
 * Every tap or page change is followed by AppDriver.settle, so background requests have answered
 * before assertions read the page. The network-failure cases stop the server only after the page
 * has loaded, then pull to refresh.
 */
package com.brilalio.brilalio;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.subview.AccountBalanceSubview;
import com.brilalio.brilalio.subview.DealRecordSubView;
import com.brilalio.brilalio.subview.InvestRecordSubView;
import com.brilalio.brilalio.subview.PhoneRegisterSubview;
import com.brilalio.brilalio.subview.ProductAssetsSubview;
import com.brilalio.brilalio.subview.ProductListSubview;
import com.brilalio.brilalio.subview.RealNameSubview;
import com.brilalio.brilalio.subview.RechargeRecordSubView;
import com.brilalio.brilalio.subview.RechargeSubView;
import com.brilalio.brilalio.subview.WebViewSubview;
import com.brilalio.brilalio.subview.WithdrawSubview;
import com.brilalio.brilalio.util.ExtraKeys;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assets tab and the pages behind it (jobs 35-37, 59-61). */
public class AssetsJobsTest extends AppTest {
    /**
     * One number serves every test; AppTest resets the server before each test, so loginAs
     * registers this user anew each time.
     */
    private static final String MOBILE = "13800138006";

    @Test
    public void assetsTabShowsTotalsAndCallsTheServiceNumber() throws Exception {
        verifiedUserWhoBought();
        tab(3);
        assertEquals("10000.00", text(R.id.all_available_count));
        assertEquals("400-800-1234", text(R.id.tv_call));
        assertEquals(View.VISIBLE, view(R.id.linear_tell).getVisibility());
        GridView grid = view(R.id.gridview);
        // Checks the first six grid children for a loaded icon; if the grid has fewer than six,
        // getChildAt returns null and the test throws instead of failing the assertion.
        for (int i = 0; i < 6; i++) {
            assertTrue("icon " + i, ((ImageView) grid.getChildAt(i).findViewById(R.id.ItemImage)).getDrawable() != null);
        }
        click(R.id.tv_call);
        // Tapping the number starts the call intent from the main activity; comparing action and
        // data as one string shows both in a failure message.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:400-800-1234", call.getAction() + " " + call.getData());
    }

    @Test
    public void dealRecordsShowTheLedgerPageByPage() throws Exception {
        verifiedUserWhoBought();
        // ten older entries before the purchase, so that the list takes two pages
        JSONArray ledger = server.user(MOBILE).getJSONArray("ledger");
        // Each pass clones the last entry, the purchase, which stays last because copies go in at
        // index 0; after ten passes the newest copy, 充值10, is first in the ledger.
        for (int i = 1; i <= 10; i++) {
            JSONObject older = (JSONObject) ledger.getJSONObject(ledger.size() - 1).clone();
            older.put("customerPointTypeName", "充值" + i);
            ledger.add(0, older);
        }
        tab(3);
        tapGrid(1);
        assertTrue(page() instanceof DealRecordSubView);
        assertEquals("9000.00", text(R.id.txt_balance));
        assertTrue(rows(R.id.list_deal_record).contains("认购稳盈30天"));
        // 充值10 is expected only after the second page loads, so the first page must not include
        // it.
        assertFalse(rows(R.id.list_deal_record).contains("充值10"));
        ListView deals = view(R.id.list_deal_record);
        // the list's footer: "load more"
        ((ViewGroup) deals.getAdapter().getView(deals.getAdapter().getCount() - 1, null, deals)).getChildAt(0).performClick();
        AppDriver.settle();
        assertTrue(rows(R.id.list_deal_record).contains("充值10"));
        click(R.id.btn_recharge);
        assertTrue(page() instanceof RechargeSubView);
    }

    @Test
    public void unverifiedUserIsSentToRealNameAndNewUserToTheProducts() throws Exception {
        openMain();
        loginAs(MOBILE, "abc12345");
        tab(3);
        // For a user with no real name, grid items 1, 2, 4 and 5 each open RealNameSubview;
        // popPage returns to the grid before the next tap.
        for (int item : new int[]{1, 2, 4, 5}) {
            tapGrid(item);
            assertTrue(page() instanceof RealNameSubview);
            main.getPageManager().popPage();
            AppDriver.settle();
        }
        // The start button is checked for a user with no orders; tapping it leads to the product
        // list.
        assertEquals(View.VISIBLE, view(R.id.start_getmoney).getVisibility());
        click(R.id.start_getmoney);
        assertTrue(page() instanceof ProductListSubview);
    }

    @Test
    public void assetsTabWhenTheSessionEndedLeadsToLogin() throws Exception {
        openMain();
        loginAs(MOBILE, "abc12345");
        // Expiring the server's sessions after login makes the tab's request fail its session
        // check, which here leads to the phone login page.
        server.expireSessions();
        tab(3);
        assertTrue(page() instanceof PhoneRegisterSubview);
    }

    @Test
    public void investRecordsPageLoadsWithTheSessionCookie() throws Exception {
        verifiedUserWhoBought();
        tab(3);
        tapGrid(2);
        assertTrue(page() instanceof InvestRecordSubView);
        WebView web = view(R.id.progresswebview1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://portal.example/mobile//mycurrPlan?showNav=0", url);
        // The page copies the client's cookies under its site's address (their domain attribute lets a device's
        // web view send them to portal.example too; Robolectric's cookie store keeps them by host only).
        String cookie = CookieManager.getInstance().getCookie("http://trade.finance-app.example/mobile/");
        // String.valueOf puts the cookie, or "null", into the failure message.
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("JSESSIONID="));
    }

    @Test
    public void myInvestmentsLeadToTheProductAssetsAndItsContract() throws Exception {
        verifiedUserWhoBought();
        // The investment list is shown by page id; tapRow finds the product's row by its text.
        main.getPageManager().showPage(PageId.INVEST_LIST);
        AppDriver.settle();
        tapRow(R.id.list_view, "稳盈30天");
        assertTrue(page() instanceof ProductAssetsSubview);
        assertEquals("1000.00", text(R.id.pro_principal));
        LinearLayout rows = view(R.id.assets_list);
        // One order gives exactly one row, and tapping it opens the contract.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        AppDriver.settle();
        assertTrue(page() instanceof WebViewSubview);
        // The contract is loaded as HTML data rather than a URL, so the last loaded data is read.
        String html = shadowOf((WebView) view(R.id.web_view)).getLastLoadData().data;
        assertTrue(html, html.contains("稳盈30天 认购协议") && html.contains("认购金额：1000.00元"));
    }

    @Test
    public void productAssetsShowAPrincipalOfMillionsToTheCentInAnyLocale() throws Exception {
        JSONObject user = verifiedUserWhoBought();
        // The order amount is changed on the server after the purchase, so the product assets page
        // shows the value it fetches when it opens.
        user.getJSONArray("orders").getJSONObject(0).put("amount", new BigDecimal("12345678.91"));
        main.getPageManager().showPage(PageId.INVEST_LIST);
        AppDriver.settle();
        tapRow(R.id.list_view, "稳盈30天");
        assertEquals("12345678.91", text(R.id.pro_principal));
        Locale locale = Locale.getDefault();
        // The locale is set before the page is popped and opened again, so it is rebuilt under
        // German formatting (comma as decimal mark, no grouping); finally restores the default,
        // which otherwise stays changed for later tests in the same process.
        Locale.setDefault(Locale.GERMANY);
        try {
            main.getPageManager().popPage();
            AppDriver.settle();
            tapRow(R.id.list_view, "稳盈30天");
            assertEquals("12345678,91", text(R.id.pro_principal));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void balancePageShowsTheBalanceAndLeadsToTheMoneyPages() throws Exception {
        openMain();
        loginAs(MOBILE, "abc12345");
        showBalancePage();
        // This toast appears when the balance page opens.
        assertEquals("账户余额只能用于购买钱宝宝产品", toast());
        assertEquals("0.00", text(R.id.available_amount_tv));
        click(R.id.withdraw_tv);
        // With a zero balance, tapping withdraw stays on the page and shows a toast instead.
        assertEquals("没有余额可提现", toast());
        click(R.id.recharge_list_tv);
        assertTrue(page() instanceof RechargeRecordSubView);

        // The two popPage calls leave the record page and the balance page, so showing it again
        // fetches the new balance of 250.00.
        server.user(MOBILE).put("balance", new BigDecimal("250.00"));
        main.getPageManager().popPage();
        main.getPageManager().popPage();
        showBalancePage();
        assertEquals("250.00", text(R.id.available_amount_tv));
        click(R.id.withdraw_tv);
        assertTrue(page() instanceof WithdrawSubview);
    }

    @Test
    public void riskAndRiskControlPagesShowTheProductsTexts() throws Exception {
        openMain();
        // The product id is put as a page attribute before each page is shown; both pages read
        // product 103's texts from the server.
        main.getPageManager().putAttribute(ExtraKeys.proId, "103");
        main.getPageManager().showPage(PageId.PROJECTDES);
        AppDriver.settle();
        assertEquals("借款企业经过严格审核，担保公司承担连带责任。", text(R.id.priject_des));
        main.getPageManager().popPage();
        main.getPageManager().showPage(PageId.PROJECTCONTROL);
        AppDriver.settle();
        assertEquals("投资于优质企业应收账款，期限90天。", text(R.id.project_des));
        assertEquals("以应收账款质押，并由担保公司担保。", text(R.id.img_des));
    }

    @Test
    public void assetsTabStopsRefreshingWhenTheNetworkFails() throws Exception {
        openMain();
        loginAs(MOBILE, "abc12345");
        tab(3);
        // The server is stopped after the tab has loaded, so only the pull's request fails; a GONE
        // header means the failure ended the refresh.
        server.stop();
        ViewGroup refresh = view(R.id.pullT_refresh_view);
        pullDown(refresh);
        // the pull-to-refresh header, "正在刷新..."
        assertEquals(View.GONE, refresh.getChildAt(0).getVisibility());
    }

    @Test
    public void dealRecordsStopRefreshingWhenTheNetworkFails() throws Exception {
        openMain();
        loginAs(MOBILE, "abc12345");
        // A real name is set so that grid item 1 opens the deal records rather than
        // RealNameSubview.
        server.user(MOBILE).put("realName", "王五");
        tab(3);
        tapGrid(1);
        assertTrue(page() instanceof DealRecordSubView);
        server.stop();
        ListView deals = view(R.id.list_deal_record);
        pullDown(deals);
        // The list's adapter row 0 holds the refresh header as its first child.
        assertEquals(View.GONE, ((ViewGroup) deals.getAdapter().getView(0, null, deals)).getChildAt(0).getVisibility());
    }

    /**
     * A logged-in, verified user who bought one share (1000 yuan) of 稳盈30天 (id 102) with its pay password,
     * with 9000 yuan left. The purchase is made through the app's own request, as the buying job does.
     */
    private JSONObject verifiedUserWhoBought() throws Exception {
        openMain();
        loginAs(MOBILE, "abc12345");
        JSONObject user = server.user(MOBILE);
        user.put("realName", "王五");
        user.put("idCardNumber", "110101199003070035");
        user.put("payPassword", "123456");
        // The purchase below needs this channel, the pay password and the balance to be in place
        // on the server first.
        user.getJSONArray("channels").add(2);
        user.put("balance", new BigDecimal("10000.00"));
        // The purchase uses the logged-in session, so the server records the order and the later
        // pages read it; the next assertion requires exactly one order.
        ApiRequests.purchaseProduct(main, false, false, null, null, 0, "102", "1", null, "123456");
        AppDriver.settle();
        assertEquals(1, user.getJSONArray("orders").size());
        return user;
    }

    /** Nothing in the app opens the balance page (job 60): it is shown as its page id. */
    private void showBalancePage() throws Exception {
        main.getPageManager().showPage(PageId.AVAILABLE_AMOUNT);
        AppDriver.settle();
        assertTrue(page() instanceof AccountBalanceSubview);
    }

    /** The texts of all rows of a list on the page. */
    private String rows(int listId) {
        ListView list = view(listId);
        StringBuilder b = new StringBuilder();
        // getView is called with no recycled view for each adapter position, so rows off screen
        // are included too; each row's texts end with a newline.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null) b.append(texts(row)).append('\n');
        }
        return b.toString();
    }

}
