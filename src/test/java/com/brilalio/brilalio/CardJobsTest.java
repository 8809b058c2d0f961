/*
 * Drives bank-card binding under Robolectric, checking toasts, visible views and the server's card
 * list. One route opens BindBankCardActivity from the account centre and launches it by hand. Its
 * bank and region popups are worked through with pick, and the unbind dialog through confirm. The
 * other route reaches the bind page inside the purchase flow, after choosing a bank card with none
 * saved, and fills it with type and tapRow. verifiedUser logs in first, then gives the server's
 * record a real name, which every test here relies on to bind cards.
 */
package com.brilalio.brilalio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.subview.AccountCenterSubview;
import com.brilalio.brilalio.subview.BankCardChoiceSubView;
import com.brilalio.brilalio.subview.BindBankCardSubview;
import com.brilalio.brilalio.subview.PhoneRegisterSubview;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank-card jobs: bind, view and unbind a card in BindBankCardActivity (33), bind one in the purchase flow (34). */
public class CardJobsTest extends AppTest {
    private static final String MOBILE = "13800138005";

    /**
     * Binds a card, reopens the page to see it shown by its last four digits, then unbinds it
     * through the title bar's right button and its dialog.
     */
    @Test
    public void bindViewAndUnbindACard() throws Exception {
        JSONObject user = verifiedUser();
        Activity bind = openBindCard();
        clickIn(bind, R.id.bank_choice_tv);
        pick("招商银行");
        ((TextView) bind.findViewById(R.id.bank_card_et)).setText("6225880012345678");
        clickIn(bind, R.id.bank_province_tv);
        pick("浙江省");
        pick("杭州市");
        clickIn(bind, R.id.bind_bank_card_btn);
        assertEquals("添加成功！", toast());
        // A successful bind finishes the activity, so the card is shown on a fresh launch.
        assertTrue(bind.isFinishing());
        JSONObject card = user.getJSONArray("cards").getJSONObject(0);
        assertEquals("招商银行 浙江省 杭州市", card.get("bankName") + " " + card.get("province") + " " + card.get("city"));

        Activity shown = openBindCard();
        assertEquals("尾号为5678", ((TextView) shown.findViewById(R.id.bank_card_number_tv)).getText().toString());
        TextView unbind = (TextView) shown.findViewById(R.id.title_bar_right_button);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        assertEquals("解绑", unbind.getText().toString());
        clickIn(shown, R.id.title_bar_right_button);
        confirm();
        assertEquals("解绑成功！", toast());
        // After unbinding, the bind form shows again and the unbind button is hidden.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.bank_card_bind_layout).getVisibility());
        assertEquals(View.INVISIBLE, unbind.getVisibility());
        assertTrue(user.getJSONArray("cards").isEmpty());
    }

    /**
     * Each tap of the bind button reports only the first missing or wrong field, in the order
     * bank, number, province, city, number format.
     */
    @Test
    public void bindChecksEachFieldInTurn() throws Exception {
        JSONObject user = verifiedUser();
        Activity bind = openBindCard();
        clickIn(bind, R.id.bind_bank_card_btn);
        assertEquals("请选择银行", toast());
        clickIn(bind, R.id.bank_choice_tv);
        pick("工商银行");
        clickIn(bind, R.id.bind_bank_card_btn);
        assertEquals("请输入银行卡号", toast());
        TextView number = (TextView) bind.findViewById(R.id.bank_card_et);
        number.setText("622202123");
        clickIn(bind, R.id.bind_bank_card_btn);
        assertEquals("请输入正确的银行卡号！", toast());
        // 20 digits pass the length check and are refused only by the format check, which runs
        // after province and city.
        number.setText("62220212345678901234");
        clickIn(bind, R.id.bind_bank_card_btn);
        assertEquals("请选择省份", toast());
        clickIn(bind, R.id.bank_province_tv);
        pick("广东省");
        // Closing the city popup unchosen leaves the city empty for the next check.
        dismissPopup();
        clickIn(bind, R.id.bind_bank_card_btn);
        assertEquals("请选择城市", toast());
        clickIn(bind, R.id.bank_city_tv);
        pick("深圳市");
        clickIn(bind, R.id.bind_bank_card_btn);
        assertEquals("银行卡号格式不正确", toast());
        assertTrue(user.getJSONArray("cards").isEmpty());
    }

    /**
     * The page still shows the card after the server's copy is gone, so the unbind request fails
     * and the card info stays visible.
     */
    @Test
    public void unbindOfACardTheServerNoLongerHasFails() throws Exception {
        JSONObject user = verifiedUser();
        user.getJSONArray("cards").add(MoneyJobsTest.icbcCard());
        Activity shown = openBindCard();
        user.getJSONArray("cards").clear();
        clickIn(shown, R.id.title_bar_right_button);
        confirm();
        assertEquals("解绑失败！", toast());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.bank_card_info_layout).getVisibility());
    }

    /**
     * With the session expired, unbind sends the user to the main screen's register page, and the
     * card stays on the server.
     */
    @Test
    public void unbindAfterTheSessionEndedLeadsToLogin() throws Exception {
        JSONObject user = verifiedUser();
        user.getJSONArray("cards").add(MoneyJobsTest.icbcCard());
        Activity shown = openBindCard();
        server.expireSessions();
        clickIn(shown, R.id.title_bar_right_button);
        confirm();
        Intent next = shadowOf(shown).getNextStartedActivity();
        assertEquals(CMMMainActivity.class.getName(), next.getComponent().getClassName());
        follow(AppDriver.launch(next));
        assertTrue(page() instanceof PhoneRegisterSubview);
        assertEquals(1, user.getJSONArray("cards").size());
    }

    @Test
    public void bindACardInThePurchaseFlow() throws Exception {
        JSONObject user = openPurchaseBindCard();
        click(R.id.choice_bank);
        tapRow(R.id.bank_list, "招商银行");
        type(R.id.bank_carn_num, "6225880012345678");
        type(R.id.input_phone, "13800138005");
        click(R.id.choice_province);
        tapRow(R.id.bank_list, "浙江省");
        click(R.id.choice_city);
        tapRow(R.id.bank_list, "杭州市");
        type(R.id.input_bank_branch, "西湖支行");
        click(R.id.next);
        assertEquals("绑卡成功！", toast());
        assertTrue(page() instanceof BankCardChoiceSubView);
        JSONObject card = user.getJSONArray("cards").getJSONObject(0);
        // channelId 1 is the channel opened in openPurchaseBindCard.
        assertEquals("招商银行 浙江省 杭州市 西湖支行 1", card.get("bankName") + " " + card.get("province") + " "
                + card.get("city") + " " + card.get("branchName") + " " + card.get("channelId"));
    }

    /**
     * The purchase-flow bind page checks bank, number, phone, province, city, then branch, in that
     * order.
     */
    @Test
    public void purchaseFlowBindChecksEachFieldInTurn() throws Exception {
        JSONObject user = openPurchaseBindCard();
        click(R.id.next);
        assertEquals("您未选择银行卡！", toast());
        click(R.id.choice_bank);
        tapRow(R.id.bank_list, "工商银行");
        click(R.id.next);
        assertEquals("请输入银行卡号！", toast());
        type(R.id.bank_carn_num, "622202123");
        click(R.id.next);
        assertEquals("请输入正确的银行卡号！", toast());
        type(R.id.bank_carn_num, "6222021234567890");
        click(R.id.next);
        assertEquals("请输入开户手机号！", toast());
        type(R.id.input_phone, "12345678901");
        click(R.id.next);
        assertEquals("请输入正确的开户手机号！", toast());
        type(R.id.input_phone, "13800138005");
        click(R.id.next);
        assertEquals("请选择省份！", toast());
        // The city list cannot open before a province is chosen.
        click(R.id.choice_city);
        assertEquals("请选择省份！", toast());
        click(R.id.choice_province);
        tapRow(R.id.bank_list, "北京市");
        click(R.id.next);
        assertEquals("请选择城市！", toast());
        click(R.id.choice_city);
        // The same name serves as both province and city here.
        tapRow(R.id.bank_list, "北京市");
        click(R.id.next);
        assertEquals("请输入支行信息！", toast());
        assertTrue(user.getJSONArray("cards").isEmpty());
    }

    /**
     * After a search and a refresh caused by regained window focus, the tapped row must give the
     * bank whose name it shows.
     */
    @Test
    public void bankChoiceRefreshedAfterASearchPicksTheBankTapped() throws Exception {
        openPurchaseBindCard();
        click(R.id.choice_bank);
        type(R.id.input_bank, "工商");
        // the user leaves the app and comes back: the window gets the focus again and the page refreshes
        main.onWindowFocusChanged(false);
        main.onWindowFocusChanged(true);
        AppDriver.settle();
        tapRow(R.id.bank_list, "招商银行");
        assertTrue(page() instanceof BindBankCardSubview);
        assertEquals("招商银行", text(R.id.bank_name));
    }

    /**
     * A verified user with a pay password and an account on channel 1 buys 3000 yuan of the amount product
     * 灵活宝60天: 理财产品 -> the product -> 立即购买 -> 下一步 -> 请选择银行 -> (no card) 确定.
     */
    private JSONObject openPurchaseBindCard() throws Exception {
        JSONObject user = verifiedUser();
        user.put("payPassword", "123456");
        user.getJSONArray("channels").add(1);
        tab(2);
        tapRow(R.id.pro_list_left, "灵活宝60天");
        click(R.id.buy_view);
        type(R.id.money_count, "3000");
        click(R.id.copy);
        click(R.id.next);
        assertTrue(page() instanceof BankCardChoiceSubView);
        click(R.id.choose_bank_card);
        // With no saved card, the bank-card prompt's dialog is answered yes, which opens the bind
        // page.
        confirm();
        assertTrue(page() instanceof BindBankCardSubview);
        return user;
    }

    @Test
    public void provincesAreCachedInTheAppsOwnFolderWhenSharedStorageIsMounted() throws Exception {
        // Shared storage is mounted, yet the province list must still be written under the app's
        // own cache folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        verifiedUser();
        openBindCard();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "qmm/cache/data/province_list").exists());
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "qmm/cache/data/province_list").exists());
    }

    /** A logged-in user with real name (the stand-in binds cards for verified users only). */
    private JSONObject verifiedUser() throws Exception {
        // The user is logged in before the real name is written on the server record.
        openMain();
        loginAs(MOBILE, "abc12345");
        JSONObject user = server.user(MOBILE);
        user.put("realName", "李四");
        user.put("idCardNumber", "110101199003070027");
        return user;
    }

    /** 我的资产 -> 个人中心 (once) -> 绑定银行卡, as the user goes. */
    private Activity openBindCard() throws Exception {
        // Opens the account centre only when it is not already showing, so a second call reuses
        // the page.
        if (!(page() instanceof AccountCenterSubview)) {
            openCentre();
        }
        click(R.id.bind_bank_card_item);
        // The activity is only recorded as started, so it is launched by hand and left to settle.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BindBankCardActivity.class.getName(), next.getComponent().getClassName());
        Activity bind = AppDriver.launch(next);
        AppDriver.settle();
        return bind;
    }

    private static void clickIn(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppDriver.settle();
    }

    /** Taps the row showing this text in the list popup on screen. */
    private static void pick(String label) throws Exception {
        // Fails when no popup is showing or none of its rows has the label; the first matching row
        // is clicked by position, with no view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a list popup is showing", popup != null && popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(label)) {
                list.performItemClick(null, i, i);
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError(label + " not in the popup");
    }

    private static void dismissPopup() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        AppDriver.settle();
    }

    private static void confirm() throws Exception {
        // Presses the positive button of the latest alert dialog and lets the posted work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

}
