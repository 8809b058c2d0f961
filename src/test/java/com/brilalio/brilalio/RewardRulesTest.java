/*
 * Checks that redeeming coins for a prize is refused on bad input, and that nothing on the server
 * changes when it is. Each test logs in with openRewards, taps the rl_mygood row and taps 兑换 on a
 * prize. Phone-credit (BILL) input goes through the GoldExchange screen, and the OBJECTS prize
 * goes to the delivery-address page. A bad phone number, address or code format is stopped before
 * any exchange request is sent. A wrong code or too few coins gets the error from the server, and
 * the user's score and winners list are read afterwards to show they are unchanged.
 */
package com.brilalio.brilalio;

import android.app.Activity;
import android.widget.TextView;

import com.brilalio.brilalio.subview.MyAddressSubView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks redeeming coins rests on: the client's input checks, the stand-in's code and coin checks. */
public class RewardRulesTest extends RewardTest {

    @Test
    public void redeemingIsRefusedForAWrongCodeOrTooFewCoins() throws Exception {
        openRewards();
        // The score is set to 999 so that, once the right code is typed, the request gets past the
        // code check and fails the coin check instead.
        server.user(MOBILE).put("score", 999);
        click(R.id.rl_mygood);
        Activity gold = exchange(BILL);
        tap(gold, R.id.bt_getCode);
        // Clicking bt_getCode makes the server record an SMS code for MOBILE, which the test reads
        // back here.
        String code = server.lastSmsCode(MOBILE);
        ((TextView) gold.findViewById(R.id.et_phone)).setText("13912345678");

        ((TextView) gold.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The typed code is picked to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000". This means it can never match by chance.
        tap(gold, R.id.bt_doit);
        assertEquals("验证码错误", toast());

        ((TextView) gold.findViewById(R.id.et_code)).setText(code);
        // The same form with the real code now gets the coins error, which shows the code is
        // checked before the score.
        tap(gold, R.id.bt_doit);
        assertEquals("金币不足", toast());

        // After both refusals the screen stays open, the score is still 999 and no winner entry
        // has been added.
        assertFalse(gold.isFinishing());
        assertEquals(999, server.user(MOBILE).getIntValue("score"));
        assertTrue(server.user(MOBILE).getJSONArray("winners").isEmpty());
    }

    @Test
    public void phoneCreditChecksThePhoneAndTheCodeBeforeSending() throws Exception {
        openRewards();
        click(R.id.rl_mygood);
        Activity gold = exchange(BILL);
        // Each row holds a phone number, a code and the toast it should raise: a 10-digit number,
        // a 170 prefix, an invalid 12 prefix, and a 5-digit code.
        String[][] cases = {
                {"1391234567", "123456", "请输入完整的手机号码"},
                {"17012345678", "123456", "不支持170开头的号码"},
                {"12345678901", "123456", "请输入正确手机号码"},
                {"13912345678", "12345", "请输入短信验证码"},
        };
        for (String[] c : cases) {
            ((TextView) gold.findViewById(R.id.et_phone)).setText(c[0]);
            ((TextView) gold.findViewById(R.id.et_code)).setText(c[1]);
            tap(gold, R.id.bt_doit);
            // The inputs are put in the failure message so a failing row can be told apart.
            assertEquals(c[0] + " " + c[1], c[2], toast());
        }
        // No exchangeMsg request was recorded, so every case above was refused by the client
        // alone.
        assertFalse(server.requests().toString(), server.requests().toString().contains("/winners/exchangeMsg"));
    }

    @Test
    public void deliveryAddressChecksEachFieldAndTheCode() throws Exception {
        openRewards();
        // With 3500 coins, the OBJECTS exchange opens the address page instead of being refused.
        server.user(MOBILE).put("score", 3500);
        click(R.id.rl_mygood);
        tapExchange(OBJECTS);
        assertTrue(page() instanceof MyAddressSubView);
        String[][] cases = {
                {"", "科技园路1号", "13912345678", "123456", "收货人信息为空"},
                {"张三", " ", "13912345678", "123456", "地址信息为空"},
                {"张三", "科技园路1号", "1391234567", "123456", "请输入正确的电话号码！"},
                {"张三", "科技园路1号", "13912345678", "12345", "请输入短信验证码"},
        };
        for (String[] c : cases) {
            type(R.id.accept_et, c[0]);
            // An address of a single space is expected to count as empty.
            type(R.id.detail_address_dt, c[1]);
            type(R.id.phone_dt, c[2]);
            type(R.id.et_code, c[3]);
            click(R.id.next);
            assertEquals(c[4], toast());
        }
        assertFalse(server.requests().toString(), server.requests().toString().contains("/winners/exchangeObjectMsg"));

        click(R.id.bt_getCode);
        String code = server.lastSmsCode(MOBILE);
        // Once all fields are valid, a wrong code is built the same way as before, so the request
        // reaches the server and is refused there.
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.next);
        assertEquals("验证码错误", toast());
        assertEquals(3500, server.user(MOBILE).getIntValue("score"));
    }
}
