/*
 * Robolectric tests that drive the app through helpers inherited from AppTest: opening tabs,
 * typing, tapping and reading toasts and views. The inherited server object is seeded with users
 * and inspected afterwards. Each flow is checked end to end: the page it lands on, the toast
 * shown, the session flags and stored preferences, and what the server now holds. The second group
 * checks input validation one field at a time, in the order the pages apply their checks. It also
 * confirms that a rejected step leaves the server's data unchanged.
 */
package com.brilalio.brilalio;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.subview.AccountCenterSubview;
import com.brilalio.brilalio.subview.AssetsSubview;
import com.brilalio.brilalio.subview.ChangePasswordSubview;
import com.brilalio.brilalio.subview.ForgetPasswordPage;
import com.brilalio.brilalio.subview.LoginSubview;
import com.brilalio.brilalio.subview.OpenChannelSubview;
import com.brilalio.brilalio.subview.PayPasswordSubview;
import com.brilalio.brilalio.subview.PhoneRegisterSubview;
import com.brilalio.brilalio.subview.RealNameSubview;
import com.brilalio.brilalio.subview.ResetPayPwdSubview;
import com.brilalio.brilalio.subview.SetLoginPwdSubview;
import com.brilalio.brilalio.subview.SetPasswordPage;
import com.brilalio.brilalio.subview.WebViewSubview;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.PrefsHelper;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: the phone gateway, registering, logging in and out, passwords, real name, the personal centre. */
public class AccountJobsTest extends AppTest {

    /**
     * Shown masked with the first three and last four digits kept: 13900000001 becomes
     * 139****0001.
     */
    private static final String MOBILE = "13900000001";
    /**
     * Eight characters, inside the 6 to 12 length the registration pages accept.
     */
    private static final String PASSWORD = "secret12";

    @Test
    public void phoneGatewayOpensAgreementsAndSendsNewNumberToRegistration() throws Exception {
        openMain();
        openPhonePage();
        // Each agreement link opens a web page, and the title bar's left button returns to the
        // phone page before the next link is tapped.
        tap(R.id.use_agree);
        assertTrue(page() instanceof WebViewSubview);
        assertTrue(shownHtml().contains("用户注册即表示同意"));
        clickTitleLeft();
        tap(R.id.terms_agree);
        assertTrue(shownHtml().contains("我们仅为提供服务收集必要的个人信息"));
        clickTitleLeft();

        type(R.id.input_phone, MOBILE);
        tap(R.id.next);
        assertTrue(page() instanceof SetLoginPwdSubview);
        assertEquals("已向139****0001发送短信，", text(R.id.notice_phone));
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        openMain();
        openPhonePage();
        type(R.id.input_phone, MOBILE);
        tap(R.id.next);
        // The first code is kept so the test can check later that a resend produced a different
        // one.
        String first = server.lastSmsCode(MOBILE);
        // The two settle calls let the code button reach its resend text before it is asserted and
        // tapped.
        AppDriver.settle();
        AppDriver.settle();
        assertEquals("点击重新获取", text(R.id.get_code_bt));
        tap(R.id.get_code_bt);
        assertEquals("验证码已发送，请注意查收", toast());
        assertFalse(first.equals(server.lastSmsCode(MOBILE)));
        // The latest code is typed, since the one captured first is no longer the server's last.
        type(R.id.input_code, server.lastSmsCode(MOBILE));
        type(R.id.login_pwd, PASSWORD);
        type(R.id.login_pwd_again, PASSWORD);
        tap(R.id.complate);
        assertTrue(page() instanceof LoginSubview);
        assertEquals("139****0001", text(R.id.phone_number));
        type(R.id.login_password, PASSWORD);
        tap(R.id.login_bt);
        assertTrue(AppSettings.loggedIn);
    }

    @Test
    public void logInKeepsTheSessionAndStoresTheCredentials() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        assertTrue(AppSettings.loggedIn);
        assertEquals(MOBILE, AppSettings.loginMobile);
        assertEquals(MOBILE, PrefsHelper.getUserMobile(main));
        assertEquals(PASSWORD, PrefsHelper.getUserPassword(main));
        openCentre();
        assertEquals("139****0001", text(R.id.phone));
    }

    @Test
    public void logOutThenSwitchAccount() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        // The pattern lock is set up before logging out so the test can check that logout clears
        // both its password and its flag.
        PrefsHelper.setPatternLoginPwd(main, "0124");
        PrefsHelper.setPatternPwdEnabled(main, true);
        tab(4);
        tap(R.id.login_out);
        assertEquals("退出成功！", toast());
        assertFalse(AppSettings.loggedIn);
        assertFalse(PrefsHelper.isPatternPwdEnabled(main));
        assertEquals("", PrefsHelper.getPatternLoginPwd(main));
        assertEquals(View.GONE, view(R.id.login_out).getVisibility());
        assertTrue(server.requests().toString().contains("/mobile/logout"));

        openPhonePage();
        type(R.id.input_phone, MOBILE);
        tap(R.id.next);
        // On the page reached with an existing account, change_count goes back to the phone page
        // so another number can be entered.
        tap(R.id.change_count);
        assertTrue(page() instanceof PhoneRegisterSubview);
    }

    @Test
    public void forgotLoginPasswordSetsANewOne() throws Exception {
        openMain();
        // An existing user makes the phone page lead to the login page, where the forget_password
        // link sits.
        server.addUser(MOBILE, PASSWORD);
        openPhonePage();
        type(R.id.input_phone, MOBILE);
        tap(R.id.next);
        tap(R.id.forget_password);
        assertTrue(page() instanceof ForgetPasswordPage);
        type(R.id.input_phone, MOBILE);
        tap(R.id.get_code_bt);
        assertEquals("验证码已发送！", toast());
        type(R.id.input_code, server.lastSmsCode(MOBILE));
        tap(R.id.next);
        assertTrue(page() instanceof SetPasswordPage);
        type(R.id.input_password, "newpass34");
        type(R.id.again_pwd, "newpass34");
        tap(R.id.complate);
        assertEquals("设置成功！", toast());
        assertTrue(page() instanceof LoginSubview);
        type(R.id.login_password, "newpass34");
        tap(R.id.login_bt);
        assertTrue(AppSettings.loggedIn);
    }

    @Test
    public void changeLoginPassword() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openCentre();
        tap(R.id.change_login_pwd);
        assertTrue(page() instanceof ChangePasswordSubview);
        type(R.id.old_password, PASSWORD);
        type(R.id.new_password, "newpass34");
        type(R.id.again_new_password, "newpass34");
        tap(R.id.next);
        assertEquals("修改密码成功！", toast());
        assertTrue(page() instanceof AccountCenterSubview);
        // The server record is read to prove the new password was actually sent, not just accepted
        // on screen.
        assertEquals("newpass34", server.user(MOBILE).getString("password"));
    }

    @Test
    public void verifyRealName() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openCentre();
        tap(R.id.real_name_aouth);
        assertTrue(page() instanceof RealNameSubview);
        type(R.id.real_name, "张三");
        type(R.id.presion_id, "11010119900101123X");
        tap(R.id.complate);
        assertEquals("实名认证成功！", toast());
        assertTrue(page() instanceof AccountCenterSubview);
        assertEquals("张三", server.user(MOBILE).getString("realName"));
        assertEquals("11010119900101123X", server.user(MOBILE).getString("idCardNumber"));
    }

    @Test
    public void setPayPassword() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openCentre();
        assertEquals("设置交易密码", value(R.id.set_charge_pwd));
        tap(R.id.set_charge_pwd);
        assertTrue(page() instanceof PayPasswordSubview);
        type(R.id.pay_poassword_input, "123456");
        type(R.id.repeat_pay_poassword_input, "123456");
        tap(R.id.compleat);
        assertTrue(page() instanceof AccountCenterSubview);
        assertEquals("123456", server.user(MOBILE).getString("payPassword"));
    }

    @Test
    public void resetPayPasswordWithIdNumberAndSmsCode() throws Exception {
        openMain();
        JSONObject user = server.addUser(MOBILE, PASSWORD);
        user.put("realName", "张三");
        user.put("idCardNumber", "11010119900101123X");
        user.put("payPassword", "123456");
        loginAs(MOBILE, PASSWORD);
        openCentre();
        assertEquals("修改交易密码", value(R.id.set_charge_pwd));
        tap(R.id.set_charge_pwd);
        assertTrue(page() instanceof ResetPayPwdSubview);
        tap(R.id.get_code_bt);
        assertEquals("验证码已发送！", toast());
        type(R.id.identity_number, "11010119900101123X");
        type(R.id.pay_pwd, "654321");
        type(R.id.pay_pwd_again, "654321");
        type(R.id.input_code, server.lastSmsCode(MOBILE));
        tap(R.id.compleam);
        assertEquals("支付密码已重置成功！", toast());
        assertEquals("654321", server.user(MOBILE).getString("payPassword"));
    }

    @Test
    public void personalCentreShowsWhatTheServerHolds() throws Exception {
        openMain();
        JSONObject user = server.addUser(MOBILE, PASSWORD);
        user.put("realName", "张三丰");
        user.put("idCardNumber", "11010119900101123X");
        user.put("payPassword", "123456");
        user.put("score", 250);
        loginAs(MOBILE, PASSWORD);
        openCentre();
        assertEquals("139****0001", text(R.id.phone));
        // The real name is masked by replacing its first character: 张三丰 becomes *三丰. The ID keeps
        // its first four and last four characters: 1101****123X.
        assertEquals("*三丰", value(R.id.real_name_aouth));
        assertEquals("1101****123X", value(R.id.persion_aouth));
        assertEquals("修改交易密码", value(R.id.set_charge_pwd));
        assertEquals("250", value(R.id.my_qd_item));
    }

    @Test
    public void inTheBuyChainRealNameAndPayPasswordLeadOnToOpeningTheAccount() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        ListView products = view(R.id.pro_list_left);
        // The click is dispatched directly with the child view at index 1 and position 1, so the
        // list's item listener runs as it would on a tap. settle then lets the product page open
        // before buy_view is tapped.
        products.performItemClick(products.getChildAt(1), 1, 0);
        AppDriver.settle();
        tap(R.id.buy_view);
        // Each missing setup step leads straight to the next one, from real name to pay password
        // to opening the account, without going back to the centre.
        assertTrue(page() instanceof RealNameSubview);
        type(R.id.real_name, "张三");
        type(R.id.presion_id, "11010119900101123X");
        tap(R.id.complate);
        assertTrue(page() instanceof PayPasswordSubview);
        type(R.id.pay_poassword_input, "123456");
        type(R.id.repeat_pay_poassword_input, "123456");
        tap(R.id.compleat);
        assertTrue(page() instanceof OpenChannelSubview);
    }

    // ---------------------------------------------------------------- checks and error paths

    @Test
    public void phoneGatewayChecks() throws Exception {
        openMain();
        openPhonePage();
        tap(R.id.next);
        assertEquals("请输入电话号码！", toast());
        // The number has eleven digits but is still refused, so the check covers more than length.
        type(R.id.input_phone, "12900000001");
        tap(R.id.next);
        assertEquals("请输入正确的电话号码！", toast());
        type(R.id.input_phone, MOBILE);
        // This tap unticks the agreement box, which the next toast then asks for.
        tap(R.id.check_agree);
        tap(R.id.next);
        assertEquals("请勾选云帆使用协议！", toast());
        assertTrue(page() instanceof PhoneRegisterSubview);
        // No code was requested for the number, because every check ran before anything was sent.
        assertNull(server.lastSmsCode(MOBILE));
    }

    @Test
    public void registrationChecksAndAWrongCode() throws Exception {
        openMain();
        openPhonePage();
        type(R.id.input_phone, MOBILE);
        tap(R.id.next);
        tap(R.id.complate);
        assertEquals("请输入验证码！", toast());
        // The local checks run in order: code present, password present, length, then both
        // passwords matching. abc12 has five characters, so it fails the length check.
        type(R.id.input_code, "000000");
        tap(R.id.complate);
        assertEquals("请输入登录密码！", toast());
        type(R.id.login_pwd, "abc12");
        tap(R.id.complate);
        assertEquals("密码长度应在6-12位之间！", toast());
        type(R.id.login_pwd, PASSWORD);
        type(R.id.login_pwd_again, "secret13");
        tap(R.id.complate);
        assertEquals("两次密码不一致！", toast());
        type(R.id.login_pwd_again, PASSWORD);
        // Only after all local checks pass does the wrong code reach the server, whose reply is
        // the toast. The assertion that follows shows no user was created.
        type(R.id.input_code, wrong(server.lastSmsCode(MOBILE)));
        tap(R.id.complate);
        assertEquals("验证码错误", toast());
        assertTrue(page() instanceof SetLoginPwdSubview);
        assertNull(server.user(MOBILE));
    }

    @Test
    public void loginChecksAndAWrongPassword() throws Exception {
        openMain();
        server.addUser(MOBILE, PASSWORD);
        openPhonePage();
        type(R.id.input_phone, MOBILE);
        tap(R.id.next);
        tap(R.id.login_bt);
        assertEquals("请填写登录密码！", toast());
        type(R.id.login_password, "secret13");
        tap(R.id.login_bt);
        assertEquals("登录密码错误", toast());
        assertTrue(page() instanceof LoginSubview);
        assertFalse(AppSettings.loggedIn);
        assertNull(AppSettings.loginMobile);
    }

    @Test
    public void forgotPasswordChecksAndAWrongCode() throws Exception {
        openMain();
        server.addUser(MOBILE, PASSWORD);
        openPhonePage();
        type(R.id.input_phone, MOBILE);
        tap(R.id.next);
        tap(R.id.forget_password);
        tap(R.id.get_code_bt);
        assertEquals("请输入手机号码", toast());
        // Ten digits, refused by the number check.
        type(R.id.input_phone, "1390000000");
        tap(R.id.get_code_bt);
        assertEquals("请输入正确的的手机号码", toast());
        tap(R.id.next);
        assertEquals("请输入验证码", toast());
        type(R.id.input_phone, MOBILE);
        tap(R.id.get_code_bt);
        type(R.id.input_code, wrong(server.lastSmsCode(MOBILE)));
        // The wrong code is not rejected on this page. The test moves straight on to the
        // new-password page, and the code error appears only when the new password is submitted.
        tap(R.id.next);

        tap(R.id.complate);
        assertEquals("请输入登录密码！", toast());
        // The checks run in order: first field, second field, length (newpa has five characters),
        // then both fields matching.
        type(R.id.input_password, "newpa");
        tap(R.id.complate);
        assertEquals("请再次输入登录密码！", toast());
        type(R.id.again_pwd, "newpa");
        tap(R.id.complate);
        assertEquals("密码长度应在6-12位之间！", toast());
        type(R.id.input_password, "newpass34");
        tap(R.id.complate);
        assertEquals("两次输入的密码不一致！", toast());
        type(R.id.again_pwd, "newpass34");
        tap(R.id.complate);
        assertEquals("验证码错误", toast());
        assertTrue(page() instanceof SetPasswordPage);
        assertEquals(PASSWORD, server.user(MOBILE).getString("password"));
    }

    @Test
    public void changePasswordChecksAndAWrongOldPassword() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openCentre();
        tap(R.id.change_login_pwd);
        tap(R.id.next);
        assertEquals("请输入当前使用的密码！", toast());
        // A wrong old password passes the local checks. Only the server rejects it, after the
        // new-password checks have passed.
        type(R.id.old_password, "secret13");
        tap(R.id.next);
        assertEquals("请输入新密码", toast());
        type(R.id.new_password, "newpa");
        tap(R.id.next);
        assertEquals("请重复输入新密码！", toast());
        type(R.id.again_new_password, "newpa");
        tap(R.id.next);
        assertEquals("密码长度应在6-12位之间！", toast());
        type(R.id.again_new_password, "newpass34");
        tap(R.id.next);
        assertEquals("两次输入的密码不一致！", toast());
        type(R.id.new_password, "newpass34");
        tap(R.id.next);
        assertEquals("当前密码错误", toast());
        assertTrue(page() instanceof ChangePasswordSubview);
        assertEquals(PASSWORD, server.user(MOBILE).getString("password"));
    }

    @Test
    public void realNameChecks() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openCentre();
        // The ID item opens the same real-name page as the name item.
        tap(R.id.persion_aouth);
        tap(R.id.complate);
        assertEquals("请填写真实姓名！", toast());
        type(R.id.real_name, "张三");
        tap(R.id.complate);
        assertEquals("请填写身份证号！", toast());
        // A 16-character ID is refused locally.
        type(R.id.presion_id, "1101011990010112");
        tap(R.id.complate);
        assertEquals("请填写正确的身份证号！", toast());
        assertTrue(page() instanceof RealNameSubview);
        assertNull(server.user(MOBILE).get("realName"));
    }

    @Test
    public void payPasswordChecks() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openCentre();
        tap(R.id.set_charge_pwd);
        tap(R.id.compleat);
        assertEquals("情输入支付密码！", toast());
        // Typing a seventh digit shows the toast, and the field keeps only the first six digits.
        type(R.id.pay_poassword_input, "1234567");
        assertEquals("支付密码为6位数字！", toast());
        assertEquals("123456", text(R.id.pay_poassword_input));
        tap(R.id.compleat);
        assertEquals("情再次输入支付密码！", toast());
        type(R.id.repeat_pay_poassword_input, "123457");
        tap(R.id.compleat);
        assertEquals("两次输入的支付密码不一致！", toast());
        assertTrue(page() instanceof PayPasswordSubview);
        assertNull(server.user(MOBILE).get("payPassword"));
    }

    @Test
    public void resetPayPasswordChecksAndAWrongIdNumberOrCode() throws Exception {
        openMain();
        JSONObject user = server.addUser(MOBILE, PASSWORD);
        user.put("realName", "张三");
        user.put("idCardNumber", "11010119900101123X");
        user.put("payPassword", "123456");
        loginAs(MOBILE, PASSWORD);
        openCentre();
        tap(R.id.set_charge_pwd);
        tap(R.id.compleam);
        assertEquals("请输入身份证号！", toast());
        // These 18 digits pass the local checks. The server refuses them because they differ from
        // the stored 11010119900101123X.
        type(R.id.identity_number, "110101199001011230");
        tap(R.id.compleam);
        assertEquals("请输入支付密码！", toast());
        // Five digits: the first two checks only look for input, and the length check runs once
        // both fields are filled.
        type(R.id.pay_pwd, "65432");
        tap(R.id.compleam);
        assertEquals("请再次输入支付密码！", toast());
        type(R.id.pay_pwd_again, "65432");
        tap(R.id.compleam);
        assertEquals("支付密码为6位数字！", toast());
        type(R.id.pay_pwd, "654321");
        type(R.id.pay_pwd_again, "654321");
        tap(R.id.compleam);
        // The code is checked last locally, so it is requested only at this point.
        assertEquals("请输入验证码！", toast());
        tap(R.id.get_code_bt);
        type(R.id.input_code, server.lastSmsCode(MOBILE));
        tap(R.id.compleam);
        assertEquals("身份证号不正确", toast());
        type(R.id.identity_number, "11010119900101123X");
        type(R.id.input_code, wrong(server.lastSmsCode(MOBILE)));
        tap(R.id.compleam);
        assertEquals("验证码错误", toast());
        assertEquals("123456", server.user(MOBILE).getString("payPassword"));
    }

    @Test
    public void anExpiredSessionLeadsToThePhonePageAndBackAfterLoggingIn() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        // The balance is set after login, and 88.50 is shown with its trailing zero.
        server.user(MOBILE).put("balance", new BigDecimal("88.50"));
        // Once the sessions have expired, the next tab sends the user to the phone page. After
        // logging in again, the user is returned to the page that asked for the session.
        server.expireSessions();
        tab(3);
        assertTrue(page() instanceof PhoneRegisterSubview);
        assertFalse(AppSettings.loggedIn);
        type(R.id.input_phone, MOBILE);
        tap(R.id.next);
        type(R.id.login_password, PASSWORD);
        tap(R.id.login_bt);
        assertTrue(AppSettings.loggedIn);
        assertTrue(page() instanceof AssetsSubview);
        assertEquals("88.50", text(R.id.all_available_count));
    }

    @Test
    public void resetPayPasswordOpensTheKeypadAndWantsTheSamePasswordTwice() throws Exception {
        openMain();
        JSONObject user = server.addUser(MOBILE, PASSWORD);
        user.put("realName", "张三");
        user.put("idCardNumber", "11010119900101123X");
        user.put("payPassword", "123456");
        loginAs(MOBILE, PASSWORD);
        openCentre();
        tap(R.id.set_charge_pwd);
        tap(R.id.pay_pwd);
        // The latest popup window is read from the Robolectric shadow of the application to check
        // that tapping the pay password field opened the keypad.
        PopupWindow keypad = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the pay password keypad is showing", keypad != null && keypad.isShowing());

        tap(R.id.get_code_bt);
        type(R.id.identity_number, "11010119900101123X");
        type(R.id.pay_pwd, "654321");
        type(R.id.pay_pwd_again, "654322");
        type(R.id.input_code, server.lastSmsCode(MOBILE));
        tap(R.id.compleam);
        assertEquals("两次输入的支付密码不一致！", toast());
        // The mismatch is caught on the device, so no reset request reaches the server.
        assertFalse(server.requests().contains("POST trade.example/mobile/account/resetPayPassword"));
    }

    /** A tap on a view of the page shown, which the user must be able to see and press. */
    private void tap(int id) throws Exception {
        // The assertion message names the view's resource entry, so a failure shows which view was
        // hidden or disabled.
        View v = view(id);
        assertTrue("shown: " + main.getResources().getResourceEntryName(id), v.isShown() && v.isEnabled());
        click(id);
    }

    private void openPhonePage() throws Exception {
        // The title bar's left button on this tab leads to the phone page, as the assertion
        // checks.
        tab(2);
        clickTitleLeft();
        assertTrue(page() instanceof PhoneRegisterSubview);
    }

    private String value(int id) {
        // Setting items keep their right-hand value in a nested TextView with the id
        // setting_item_value_tv.
        return ((TextView) view(id).findViewById(R.id.setting_item_value_tv)).getText().toString();
    }

    /** Another code of the same length. */
    private static String wrong(String code) {
        // Any code other than 000000 becomes 000000, for example 482915 gives 000000. A null code
        // throws.
        return code.equals("000000") ? "111111" : "000000";
    }

    private String shownHtml() {
        // Returns the HTML last passed to the WebView's loadData, as recorded by the Robolectric
        // shadow.
        return shadowOf((WebView) view(R.id.web_view)).getLastLoadData().data;
    }
}
