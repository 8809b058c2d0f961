/*
 * Robolectric tests of recharge and withdrawal as a logged-in user reaches them from the grid on
 * tab 3, checking toasts, pages and the account kept by the server. verifiedUserWithCard logs in
 * and then edits the server's user JSON in place, adding a real name, pay password, balance and
 * one bound card. Assertions then read balance, recharges and withdrawals from that same object
 * after the app's requests have run. MobileSecurePayer answers unpaid unless a test sets it to
 * paid, and the @After method resets it so the answer does not carry into the next test.
 */
package com.brilalio.brilalio;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.llpay.MobileSecurePayer;
import com.brilalio.brilalio.subview.AssetsSubview;
import com.brilalio.brilalio.subview.RechargeRecordSubView;
import com.brilalio.brilalio.subview.RechargeRecordsSubview;
import com.brilalio.brilalio.subview.RechargeSubView;
import com.brilalio.brilalio.subview.WithdrawSubview;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money jobs: recharge and its records, withdraw and its records (jobs 29-32). */
public class MoneyJobsTest extends AppTest {
    /**
     * Account each test logs in as; the server's user JSON for it is edited directly.
     */
    private static final String MOBILE = "13800138004";
    /**
     * Positions of the recharge and withdraw entries in the tab 3 grid, as passed to tapGrid.
     */
    private static final int GRID_RECHARGE = 4;
    private static final int GRID_WITHDRAW = 5;

    @After
    public void payerBackToUnpaid() {
        MobileSecurePayer.answerPaidForTest(false);
    }

    @Test
    public void rechargePaidAddsTheAmountAndShowsInTheRecords() throws Exception {
        JSONObject user = verifiedUserWithCard("0");
        openGrid(GRID_RECHARGE);
        assertTrue(page() instanceof RechargeSubView);
        // bank_name_tv shows the card's bankName and the last four digits of cardNumber
        // 6222020200001234.
        assertEquals("工商银行 尾号为1234", text(R.id.bank_name_tv));

        type(R.id.money_et, "100");
        // With the payer set to answer paid, a recharge of 100 returns to the assets page and
        // moves the server balance from 0.00 to 100.00. BigDecimal.equals also compares scale, so
        // the expected value is written 100.00, not 100.
        MobileSecurePayer.answerPaidForTest(true);
        click(R.id.recharge_btn);
        assertEquals("充值成功", toast());
        assertTrue(page() instanceof AssetsSubview);
        assertEquals(new BigDecimal("100.00"), user.getBigDecimal("balance"));

        // Reopening recharge and pressing the title bar's right button shows the records page,
        // whose first row joins amount and status.
        tapGrid(GRID_RECHARGE);
        clickTitleRight();
        assertTrue(page() instanceof RechargeRecordSubView);
        assertEquals("100.00 充值成功", row(0, R.id.money_tv) + " " + row(0, R.id.status_tv));
    }

    @Test
    public void rechargeUnpaidShowsThePayerDialogAndKeepsTheBalance() throws Exception {
        JSONObject user = verifiedUserWithCard("0");
        openGrid(GRID_RECHARGE);
        type(R.id.money_et, "50");
        // Without answerPaidForTest(true), the payer reports a cancelled payment in a dialog; the
        // page stays open and the balance stays 0.00.
        click(R.id.recharge_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户中途取消支付，交易状态码:1006", shadowOf(dialog).getMessage().toString());
        assertTrue(page() instanceof RechargeSubView);
        assertEquals(new BigDecimal("0.00"), user.getBigDecimal("balance"));
    }

    @Test
    public void rechargeByWapOpensThePayPageOfTheOrder() throws Exception {
        verifiedUserWithCard("0");
        // payWay WAP in the catalog makes recharge start WebViewActivity instead of the payer, and
        // the page it loads carries the no_order of the recharge the server recorded.
        server.catalog().put("payWay", "WAP");
        openGrid(GRID_RECHARGE);
        type(R.id.money_et, "80");
        click(R.id.recharge_btn);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = (WebViewActivity) AppDriver.launch(next);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        JSONArray recharges = server.user(MOBILE).getJSONArray("recharges");
        assertTrue(url, url.contains(recharges.getJSONObject(0).getString("no_order")));
    }

    @Test
    public void rechargeChecksCardAndAmount() throws Exception {
        JSONObject user = verifiedUserWithCard("0");
        JSONArray cards = user.getJSONArray("cards");
        // The card list is kept aside and then emptied. With no card and no amount, the card toast
        // appears, so the card check comes before the amount checks.
        user.put("cards", new JSONArray());
        openGrid(GRID_RECHARGE);
        click(R.id.recharge_btn);
        assertEquals("请先选择银行卡", toast());

        // After the cards are restored, the page is popped and opened again so it is rebuilt with
        // them present.
        user.put("cards", cards);
        main.getPageManager().popPage();
        tapGrid(GRID_RECHARGE);
        click(R.id.recharge_btn);
        assertEquals("请输入充值金额", toast());
        // 5O ends in a letter O, so it is not a number; 49.99 is a number but below the 50
        // minimum. None of these taps creates a recharge.
        type(R.id.money_et, "5O");
        click(R.id.recharge_btn);
        assertEquals("请输入数字", toast());
        type(R.id.money_et, "49.99");
        click(R.id.recharge_btn);
        assertEquals("充值金额必须大于等于50元", toast());
        assertTrue(user.getJSONArray("recharges").isEmpty());
    }

    @Test
    public void withdrawTakesTheAmountAndShowsInTheRecords() throws Exception {
        JSONObject user = verifiedUserWithCard("1000");
        openGrid(GRID_WITHDRAW);
        assertTrue(page() instanceof WithdrawSubview);
        assertEquals("1000.00", text(R.id.available_money_tv));
        assertEquals("工商银行 尾号为1234", text(R.id.bank_name_tv));

        // Withdrawing 300 of 1000.00 with the right pay password leaves 700.00 on the server and a
        // first record row of 300.00 with its pending status.
        type(R.id.money_et, "300");
        type(R.id.password_et, "123456");
        // The withdraw page's submit button also uses the recharge_btn id.
        click(R.id.recharge_btn);
        assertEquals("提现申请提交成功", toast());
        assertTrue(page() instanceof AssetsSubview);
        assertEquals(new BigDecimal("700.00"), user.getBigDecimal("balance"));

        tapGrid(GRID_WITHDRAW);
        clickTitleRight();
        assertTrue(page() instanceof RechargeRecordsSubview);
        assertEquals("300.00 处理中", row(0, R.id.money_tv) + " " + row(0, R.id.status_tv));
    }

    @Test
    public void withdrawChecksAmountAndPayPassword() throws Exception {
        JSONObject user = verifiedUserWithCard("100");
        openGrid(GRID_WITHDRAW);
        click(R.id.recharge_btn);
        assertEquals("请输入提现金额", toast());
        // 100.01 is one cent over the 100.00 available and is refused; withdraw_all_tv then fills
        // in exactly the available amount.
        type(R.id.money_et, "100.01");
        click(R.id.recharge_btn);
        assertEquals("请输入正确的金额", toast());
        click(R.id.withdraw_all_tv);
        assertEquals("100.00", text(R.id.money_et));
        click(R.id.recharge_btn);
        assertEquals("请输入交易密码", toast());

        type(R.id.password_et, "654321");
        click(R.id.recharge_btn);
        assertEquals("交易密码错误", toast());
        // Lowering the server balance to 60.00 after the page showed 100.00 lets the 100.00
        // request through the page's own checks, and it ends in the insufficient-balance toast
        // with no withdrawal recorded.
        user.put("balance", new BigDecimal("60.00"));
        type(R.id.password_et, "123456");
        click(R.id.recharge_btn);
        assertEquals("可提现余额不足", toast());
        assertTrue(page() instanceof WithdrawSubview);
        assertTrue(user.getJSONArray("withdrawals").isEmpty());
    }

    @Test
    public void withdrawWithoutCardAsksForOne() throws Exception {
        JSONObject user = verifiedUserWithCard("100");
        // With no card, submit asks for one, and bank_add_tv starts BindBankCardActivity.
        user.put("cards", new JSONArray());
        openGrid(GRID_WITHDRAW);
        type(R.id.money_et, "10");
        click(R.id.recharge_btn);
        assertEquals("请选择银行卡", toast());
        click(R.id.bank_add_tv);
        assertEquals(BindBankCardActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeRecordsStopRefreshingWhenTheNetworkFails() throws Exception {
        // Seeds one recharge so the records list has a row. pullDownOffline is expected to return
        // GONE once the failed refresh ends.
        verifiedUserWithCard("0").getJSONArray("recharges").add(JSONObject.parseObject("{\"id\":1,\"no_order\":\"R1\","
                + "\"cardId\":9001,\"amount\":100,\"createTime\":\"2024-05-01 10:00:00\",\"status\":\"SUCCESS\"}"));
        openGrid(GRID_RECHARGE);
        clickTitleRight();
        assertTrue(page() instanceof RechargeRecordSubView);
        assertEquals(View.GONE, pullDownOffline(R.id.list_view));
    }

    @Test
    public void withdrawRecordsStopRefreshingWhenTheNetworkFails() throws Exception {
        // Seeds one withdrawal for the same offline refresh check on the withdraw records list.
        verifiedUserWithCard("100").getJSONArray("withdrawals").add(JSONObject.parseObject("{\"id\":1,\"cardId\":9001,"
                + "\"amount\":30,\"applyTime\":\"2024-05-01 10:00:00\",\"statusValue\":\"处理中\"}"));
        openGrid(GRID_WITHDRAW);
        clickTitleRight();
        assertTrue(page() instanceof RechargeRecordsSubview);
        assertEquals(View.GONE, pullDownOffline(R.id.list_view));
    }

    /** A logged-in user with real name, pay password 123456, the balance given and an ICBC card on channel 2. */
    private JSONObject verifiedUserWithCard(String balance) throws Exception {
        openMain();
        loginAs(MOBILE, "abc12345");
        // The user object is fetched after loginAs and edited in place, so later requests and
        // assertions share it.
        JSONObject user = server.user(MOBILE);
        user.put("realName", "张三");
        user.put("idCardNumber", "110101199003070011");
        user.put("payPassword", "123456");
        // setScale(2) turns 0 into 0.00 and 1000 into 1000.00, matching the scale of the balances
        // asserted later. A balance with more than two decimals would throw, because setScale
        // without a rounding mode refuses to round.
        user.put("balance", new BigDecimal(balance).setScale(2));
        user.getJSONArray("cards").add(icbcCard());
        return user;
    }

    /** A card as the stand-in keeps a bound one: ICBC, number ending 1234, channel 2. */
    static JSONObject icbcCard() {
        JSONObject card = new JSONObject();
        // Package-private and static so other tests can bind the same card; 9001 is the cardId the
        // seeded records point to.
        card.put("id", 9001);
        card.put("bankId", 1);
        card.put("bankCode", "ICBC");
        card.put("bankName", "工商银行");
        card.put("bankPicPath", "http://api.example/static/bank/ICBC.png");
        card.put("cardNumber", "6222020200001234");
        card.put("channelId", 2);
        return card;
    }

    private void openGrid(int index) throws Exception {
        // The recharge and withdraw grid lives on tab 3.
        tab(3);
        tapGrid(index);
    }

    /** A text of the given row of the page's list (its header row not counted). */
    private String row(int position, int id) {
        ListView list = view(R.id.list_view);
        // A ListView with headers wraps its adapter and counts headers as positions, so the header
        // count is added to reach the requested data row.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
