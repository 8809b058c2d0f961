/*
 * Drives the app under Robolectric as a user buying a product, checking after each step the page
 * shown, the latest toast and the server's JSON records. Most tests start from readyToBuy, which
 * seeds a user who needs no more setup. openProduct then opens a product row, and the subscription
 * page is filled in up to the deduction agreement. openPayPassword catches the pay screen's
 * start-for-result and launches that screen by hand. keypad taps digits on its popup, and confirm
 * or deliver return the finished screen's result to main. payRequest is shared state, so
 * openPayPassword must run before confirm or deliver in every test.
 */
package com.brilalio.brilalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.subview.BankCardChoiceSubView;
import com.brilalio.brilalio.subview.BindBankCardSubview;
import com.brilalio.brilalio.subview.BuyFailedSubview;
import com.brilalio.brilalio.subview.BuySuccessSubview;
import com.brilalio.brilalio.subview.DeductionAgreementSubView;
import com.brilalio.brilalio.subview.OpenChannelSubview;
import com.brilalio.brilalio.subview.PayPasswordSubview;
import com.brilalio.brilalio.subview.ProductDetailView;
import com.brilalio.brilalio.subview.ProductListSubview;
import com.brilalio.brilalio.subview.RealNameSubview;
import com.brilalio.brilalio.subview.RechargeSubView;
import com.brilalio.brilalio.subview.ResetPayPwdSubview;
import com.brilalio.brilalio.subview.TenderSubview;
import com.brilalio.brilalio.subview.VoucherSelectSubview;
import com.brilalio.brilalio.subview.WebViewSubview;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a product: the buy checks chain, subscribing, choosing a card, confirming and paying. */
public class BuyJobsTest extends AppTest {

    private static final String MOBILE = "13900139000";
    private static final String PASSWORD = "abc12345";
    /** Rows of the product list: the newcomer product first, then the catalogue's others in order. */
    private static final int WENYING = 2, NIANFENG = 4, LINGHUO = 5;

    /**
     * Start request recorded by openPayPassword; deliver needs its intent to route the pay
     * screen's result back to main.
     */
    private ShadowActivity.IntentForResult payRequest;

    /**
     * A fresh user meets each missing step in order, real name, then pay password, then channel
     * account, and lands on the subscription page once all three are done.
     */
    @Test
    public void buyChecksLeadThroughRealNamePayPasswordAndChannelAccount() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openProduct(WENYING);
        click(R.id.buy_view);
        assertTrue(page() instanceof RealNameSubview);

        type(R.id.real_name, "张三");
        type(R.id.presion_id, "110101199003071234");
        click(R.id.complate);
        assertTrue(page() instanceof PayPasswordSubview);
        type(R.id.pay_poassword_input, "123456");
        type(R.id.repeat_pay_poassword_input, "123456");
        click(R.id.compleat);
        assertTrue(page() instanceof OpenChannelSubview);
        click(R.id.open_channel_account);
        assertEquals("开通成功", toast());
        assertTrue(page() instanceof TenderSubview);
        // The server records the opened account as channel 2, the channel readyToBuy seeds in the
        // tests that buy this product.
        assertTrue(server.user(MOBILE).getJSONArray("channels").contains(2));

        // all three steps done: the buy button goes straight to the subscription
        clickTitleLeft();
        click(R.id.buy_view);
        assertTrue(page() instanceof TenderSubview);
    }

    @Test
    public void subscribeWithAVoucherAndPayWithThePayPassword() throws Exception {
        // Balance 10000 on channel 2, so the buy button goes straight to the subscription page.
        readyToBuy("10000", 2);
        openProduct(WENYING);
        click(R.id.buy_view);
        assertTrue(page() instanceof TenderSubview);
        assertEquals("每份金额：1000.00元", text(R.id.price_tv));
        assertEquals("剩余份数：700份", text(R.id.remaining_amount));
        assertEquals("10000.00", text(R.id.available_amount));
        assertEquals("2张", text(R.id.canvoucher));

        // typed: the voucher whose limit is nearest below the total is picked
        type(R.id.money_count, "6");
        // 6 shares of 1000 make 6000, and 6000 - 50 = 5950.0 to pay.
        assertEquals("50元代金券", text(R.id.canvoucher));
        assertEquals("5950.0元", text(R.id.tv_paymoney));
        // chosen: the other one
        click(R.id.available_pack_view);
        assertTrue(page() instanceof VoucherSelectSubview);
        ListView vouchers = view(R.id.lv_canuse);
        assertEquals(2, vouchers.getAdapter().getCount());
        // Row 0 of the voucher list is the 20-yuan voucher: 6000 - 20 = 5980.0.
        vouchers.performItemClick(vouchers.getAdapter().getView(0, null, vouchers), 0, 0);
        AppDriver.settle();
        assertEquals("20元新手代金券", text(R.id.canvoucher));
        assertEquals("5980.0元", text(R.id.tv_paymoney));

        click(R.id.copy);
        assertEquals("本人已经阅读风险提示，愿意承担投资风险。", text(R.id.input_text));
        click(R.id.next);
        assertTrue(page() instanceof DeductionAgreementSubView);
        assertEquals("稳盈30天", text(R.id.pro_name));
        assertEquals("5980.0", text(R.id.dender_num));

        Activity pay = openPayPassword();
        keypad(pay, "123456");
        confirm(pay);
        assertTrue(page() instanceof BuySuccessSubview);
        assertEquals("成功购买稳盈30天", text(R.id.buy_success_message));
        assertEquals("5980.0元", text(R.id.count));
        JSONObject user = server.user(MOBILE);
        // Only the payment leaves the balance: 10000 - 5980 = 4020.00, compared at scale 2 because
        // BigDecimal.equals checks scale.
        assertEquals(new BigDecimal("4020.00"), user.getBigDecimal("balance"));
        assertTrue(user.getJSONArray("tickets").getJSONObject(0).getBooleanValue("used"));
        // 306 sold after buying 6 means 300 before; with 700 remaining, the product holds 1000
        // shares in all.
        assertEquals(306, product(WENYING).getIntValue("saleAmount"));

        click(R.id.confrom);
        assertTrue(page() instanceof ProductListSubview);
    }

    @Test
    public void amountProductIsPaidAfterChoosingABankCard() throws Exception {
        // Amount product on channel 1; the card below carries channelId 1 so it is listed for this
        // channel.
        readyToBuy("5000", 1);
        JSONObject card = new JSONObject();
        card.put("id", 9001);
        card.put("bankId", 1);
        card.put("bankName", "工商银行");
        card.put("cardNumber", "6222020200112233445");
        card.put("channelId", 1);
        server.user(MOBILE).getJSONArray("cards").add(card);
        openProduct(LINGHUO);
        assertEquals("起购金额:1,000", text(R.id.begin_buy_number));
        click(R.id.buy_view);
        assertEquals("起购金额1000元,100.0元递增", text(R.id.base_amount));

        type(R.id.money_count, "3000");
        click(R.id.copy);
        click(R.id.next);
        assertTrue(page() instanceof BankCardChoiceSubView);
        click(R.id.choose_bank_card);
        ListView cards = view(R.id.bank_list);
        // The seeded card shows at row 1 of the list, its number masked down to the first and last
        // four digits.
        assertEquals("工商银行(尾号为6222****3445)", ((TextView) cards.getAdapter().getView(1, null, cards)
                .findViewById(R.id.bank_name)).getText().toString());
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        AppDriver.settle();
        assertEquals("工商银行(尾号为6222****3445)", text(R.id.choose_bank_card));
        click(R.id.next);
        assertTrue(page() instanceof DeductionAgreementSubView);
        assertEquals("3000", text(R.id.dender_num));
        // The agreement link opens a web page; going back returns to the confirmation, where
        // paying still works.
        click(R.id.agree);
        assertTrue(page() instanceof WebViewSubview);
        clickTitleLeft();

        Activity pay = openPayPassword();
        keypad(pay, "123456");
        confirm(pay);
        assertTrue(page() instanceof BuySuccessSubview);
        assertEquals("3000元", text(R.id.count));
        // 5000 - 3000 = 2000.00 left.
        assertEquals(new BigDecimal("2000.00"), server.user(MOBILE).getBigDecimal("balance"));
        assertEquals(2530, product(LINGHUO).getIntValue("saleAmount"));
    }

    /**
     * Each assertNext taps next with one input wrong and expects that input's toast while the page
     * stays put; the inputs are checked in the order shown.
     */
    @Test
    public void subscribeChecksEachInput() throws Exception {
        readyToBuy("2000", 2);
        openProduct(WENYING);
        click(R.id.buy_view);
        assertNext("请输入购买份额！");
        type(R.id.money_count, "0");
        assertNext("购买金额不能小于1元");
        type(R.id.money_count, "2");
        // The agreement box is unticked here and ticked again two steps on, so later checks see it
        // set.
        click(R.id.check_agree);
        assertNext("请勾选金钱谷使用协议！");
        click(R.id.check_agree);
        type(R.id.input_text, "本人已经阅读风险提示");
        assertNext("请完整正确抄录投资风险提示！");
        click(R.id.copy);
        // 701 is one more than the 700 shares remaining.
        type(R.id.money_count, "701");
        assertNext("最多只能申购700份");

        type(R.id.money_count, "2");
        click(R.id.available_pack_view);
        ListView vouchers = view(R.id.lv_canuse);
        // Row 1 is the 50-yuan voucher; 2 shares are below its limit, so next is refused.
        vouchers.performItemClick(vouchers.getAdapter().getView(1, null, vouchers), 1, 1);
        AppDriver.settle();
        assertEquals("50元代金券", text(R.id.canvoucher));
        assertNext("购买金额必须大于代金券限额!");
        click(R.id.available_pack_view);
        // The right title button leaves the voucher page with no voucher chosen, and the count of
        // usable vouchers shows again.
        clickTitleRight();
        assertEquals("2张", text(R.id.canvoucher));

        // amount products: whole multiples of the step only
        clickTitleLeft();
        clickTitleLeft();
        // Opening channel 1 lets the buy button go straight to the subscription page of this
        // amount product.
        server.user(MOBILE).getJSONArray("channels").add(1);
        openProduct(LINGHUO);
        click(R.id.buy_view);
        // 3050 is not a whole multiple of 100.0, though it is above the 1000 minimum.
        type(R.id.money_count, "3050");
        click(R.id.copy);
        assertNext("输入的金额必须为100.0的整数倍！");
    }

    @Test
    public void insufficientBalanceOffersARecharge() throws Exception {
        // Balance 2000 on channel 2.
        readyToBuy("2000", 2);
        openProduct(WENYING);
        click(R.id.buy_view);
        // 3 shares cost 3000, more than the 2000 balance, so next opens the recharge dialog
        // instead of the confirmation.
        type(R.id.money_count, "3");
        click(R.id.copy);
        click(R.id.next);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足，是否充值？", shadowOf(dialog).getMessage());
        // The subscription page stays until the dialog is answered.
        assertTrue(page() instanceof TenderSubview);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(page() instanceof RechargeSubView);
    }

    @Test
    public void amountProductWithoutACardAsksToBindOne() throws Exception {
        // The user has no card saved on the server.
        readyToBuy("5000", 1);
        openProduct(LINGHUO);
        click(R.id.buy_view);
        type(R.id.money_count, "3000");
        click(R.id.copy);
        // The first next reaches card choice; the second, with no card chosen, gives the toast.
        click(R.id.next);
        click(R.id.next);
        assertEquals("请选择银行！", toast());
        click(R.id.choose_bank_card);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您目前没有可用的银行卡，是否要绑定银行卡？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(page() instanceof BindBankCardSubview);
    }

    @Test
    public void payPasswordMustBeSixDigitsAndRight() throws Exception {
        readyToBuy("5000", 2);
        toConfirmation(WENYING, "2");
        Activity pay = openPayPassword();
        // Only five digits: the pay screen refuses and stays open.
        keypad(pay, "12345");
        pay.findViewById(R.id.tv_confirm).performClick();
        AppDriver.settle();
        assertEquals("支付密码为六位！", toast());
        assertFalse(pay.isFinishing());

        // The keypad keeps the five digits, so this makes 123459, which does not match 123456.
        keypad(pay, "9");
        confirm(pay);
        assertTrue(page() instanceof BuyFailedSubview);
        assertEquals("稳盈30天购买失败", text(R.id.pro_message));
        assertEquals("支付密码错误", text(R.id.message));
        // A failed payment leaves the 5000.00 balance untouched.
        assertEquals(new BigDecimal("5000.00"), server.user(MOBILE).getBigDecimal("balance"));

        // 忘记支付密码 leads to resetting it
        clickTitleLeft();
        toConfirmation(WENYING, "2");
        pay = openPayPassword();
        // Forget-password finishes the pay screen, and delivering its result opens the reset page.
        pay.findViewById(R.id.tv_forget_pay_password).performClick();
        deliver(pay);
        assertTrue(page() instanceof ResetPayPwdSubview);
    }

    /**
     * The six digit boxes ed1 to ed6 are looked up by name and must carry no content description
     * once all digits are typed.
     */
    @Test
    public void payPasswordDigitsAreNotReadOutToAccessibility() throws Exception {
        readyToBuy("5000", 2);
        toConfirmation(WENYING, "2");
        Activity pay = openPayPassword();
        keypad(pay, "123456");
        for (int i = 1; i <= 6; i++) {
            View dot = pay.findViewById(pay.getResources().getIdentifier("ed" + i, "id", pay.getPackageName()));
            CharSequence said = dot.getContentDescription();
            assertTrue("ed" + i + " reads " + said, said == null || said.length() == 0);
        }
        confirm(pay);
        assertTrue(page() instanceof BuySuccessSubview);
    }

    /**
     * Row 4 is seeded sold out: the buy button stops on the detail page and never sends the
     * server's buy-check request.
     */
    @Test
    public void soldOutProductCannotBeBought() throws Exception {
        readyToBuy("5000", 2);
        openProduct(NIANFENG);
        click(R.id.buy_view);
        assertEquals("该产品已售罄", toast());
        assertTrue(page() instanceof ProductDetailView);
        assertFalse(server.requests().contains("POST api.example/mobile/product/isCanBuy"));

        // sold out while the user was confirming
        clickTitleLeft();
        toConfirmation(WENYING, "2");
        // Selling every share after the confirmation page was reached makes the payment itself
        // fail, with no money taken.
        product(WENYING).put("saleAmount", product(WENYING).getIntValue("totalCopies"));
        Activity pay = openPayPassword();
        keypad(pay, "123456");
        confirm(pay);
        assertTrue(page() instanceof BuyFailedSubview);
        assertEquals("该产品已售罄", text(R.id.message));
        assertEquals(new BigDecimal("5000.00"), server.user(MOBILE).getBigDecimal("balance"));
    }

    @Test
    public void amountProductShowsTheAmountTypedAsThePayment() throws Exception {
        readyToBuy("5000", 1);
        openProduct(LINGHUO);
        click(R.id.buy_view);
        type(R.id.money_count, "3000");
        // An amount product shows the typed 3000 as the payment, with no per-share price applied.
        assertEquals("3000.0元", text(R.id.tv_paymoney));
    }

    // ---------------------------------------------------------------- helpers

    /** A user who passed real-name, set pay password 123456 and opened the channel's account, logged in. */
    private void readyToBuy(String balance, int channel) throws Exception {
        openMain();
        JSONObject user = server.addUser(MOBILE, PASSWORD);
        user.put("realName", "张三");
        user.put("idCardNumber", "110101199003071234");
        user.put("payPassword", "123456");
        user.getJSONArray("channels").add(channel);
        // Scale 2 lets the tests compare balances with BigDecimal("x.00"), since equals treats
        // 5000 and 5000.00 as different.
        user.put("balance", new BigDecimal(balance).setScale(2));
        loginAs(MOBILE, PASSWORD);
    }

    /** Opens the product at a row of the product list tab (row 1 is the newcomer product). */
    private void openProduct(int row) throws Exception {
        // Switches to the product list tab only when another page is showing.
        if (!(page() instanceof ProductListSubview)) {
            tab(2);
        }
        ListView list = view(R.id.pro_list_left);
        // Row is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AppDriver.settle();
        assertTrue(page() instanceof ProductDetailView);
    }

    /** From the list to the order confirmation of a share product, without a voucher. */
    private void toConfirmation(int row, String shares) throws Exception {
        openProduct(row);
        click(R.id.buy_view);
        type(R.id.money_count, shares);
        // Opening the voucher page and leaving it by the right title button leaves the order with
        // no voucher.
        click(R.id.available_pack_view);
        clickTitleRight();
        click(R.id.copy);
        click(R.id.next);
        assertTrue(page() instanceof DeductionAgreementSubView);
    }

    private JSONObject product(int row) {
        // List rows count from 1 against the catalog's 0-based array: row 2 (WENYING) reads
        // products[1].
        return server.catalog().getJSONArray("products").getJSONObject(row - 1);
    }

    private void assertNext(String toast) throws Exception {
        click(R.id.next);
        assertEquals(toast, toast());
        assertTrue(page() instanceof TenderSubview);
    }

    /** Taps 确认支付: the pay password screen starts for a result, as the system would run it. */
    private Activity openPayPassword() throws Exception {
        click(R.id.confirm_deder_bt);
        // The pay screen must have been started for a result with request code 100; Robolectric
        // only records the start, so the test launches it below.
        payRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, payRequest.requestCode);
        Activity pay = AppDriver.launch(payRequest.intent);
        // Tapping the first digit box opens the keypad popup that keypad() reads.
        pay.findViewById(R.id.ed1).performClick();
        return pay;
    }

    /** Taps the digits on the pay password keypad. */
    private static void keypad(Activity pay, String digits) {
        // The popup's content is a grid: a ViewGroup of rows, each a ViewGroup of Buttons labelled
        // with their digits.
        ViewGroup keypad = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char digit : digits.toCharArray()) {
            key(keypad, String.valueOf(digit)).performClick();
        }
    }

    private static View key(ViewGroup keypad, String label) {
        for (int row = 0; row < keypad.getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) keypad.getChildAt(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (((Button) keys.getChildAt(i)).getText().toString().equals(label)) {
                    return keys.getChildAt(i);
                }
            }
        }
        // A label with no matching button fails the test.
        throw new AssertionError("no key " + label);
    }

    /** Taps 确定 and, once the screen has finished, hands its result back to the main screen. */
    private void confirm(Activity pay) throws Exception {
        pay.findViewById(R.id.tv_confirm).performClick();
        AppDriver.settle();
        deliver(pay);
    }

    private void deliver(Activity pay) throws Exception {
        // The result is handed back only after the pay screen has finished itself, as the system
        // would do; it goes back with payRequest's intent.
        assertTrue(pay.isFinishing());
        shadowOf(main).receiveResult(payRequest.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AppDriver.settle();
    }
}
