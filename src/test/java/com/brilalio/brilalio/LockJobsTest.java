/*
 * Robolectric tests that drive the gesture-pattern and fingerprint locks through the app's own
 * screens: setting, changing and cancelling a pattern from the personal centre, unlocking at
 * launch, and the checks behind the fingerprint switch. Each test builds its state first, either
 * by writing preferences directly (earlierSession, patternSet) or by configuring the shadow
 * fingerprint and keyguard services (fingerprintDevice). It then reaches a lock screen through
 * started(), which launches the intent the main activity fired last, or through launchApp().
 * Patterns are entered by draw(), which sends synthetic touches across a 3x3 grid. Taps go through
 * press(), and both settle pending work so the next assertion can see toasts, dialogs and started
 * activities.
 */
package com.brilalio.brilalio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brilalio.brilalio.subview.LoginSubview;
import com.brilalio.brilalio.subview.PhoneRegisterSubview;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.widge.PatternUnlockView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gesture pattern and the fingerprint: setting them in the personal centre, unlocking with them at launch. */
public class LockJobsTest extends AppTest {

    /**
     * Account number used by every test here; the pattern unlock screen shows it masked.
     */
    private static final String MOBILE = "13900000001";
    /**
     * Paired with MOBILE both on the server and in the login that earlierSession saves.
     */
    private static final String PASSWORD = "secret12";

    @Test
    public void setAndChangeThePatternInThePersonalCentre() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openCentre();
        // The toggle opens the pattern screen in set mode, which is marked by the is_set_password
        // extra checked below.
        tap(R.id.tog_password);
        // started() must follow the tap that fired the intent; if nothing was started, its
        // assertNotNull fails.
        Activity lock = started();
        assertTrue(lock.getIntent().getBooleanExtra("is_set_password", false));
        // Setting takes two matching draws: the first only prompts for a repeat, and the second
        // stores the nodes and finishes the screen.
        draw(lock, "0124");
        assertEquals("请再次输入手势密码！", toast());
        draw(lock, "0124");
        assertEquals("手势密码设置成功！", toast());
        assertTrue(lock.isFinishing());
        // The stored value is the node digits in drawing order, so 0124 is top-left, top-middle,
        // top-right, then centre.
        assertEquals("0124", PrefsHelper.getPatternLoginPwd(main));
        assertTrue(PrefsHelper.isPatternPwdEnabled(main));

        // With a pattern already set, set_pattern_pwd reopens the screen in reset mode, and two
        // matching draws replace the stored nodes.
        tap(R.id.set_pattern_pwd);
        lock = started();
        assertTrue(lock.getIntent().getBooleanExtra("is_reset_password", false));
        draw(lock, "2468");
        draw(lock, "2468");
        assertEquals("2468", PrefsHelper.getPatternLoginPwd(main));

        // This third opening is abandoned: the close button asks for confirmation, and its
        // positive button finishes the screen.
        tap(R.id.set_pattern_pwd);
        lock = started();
        press(lock.findViewById(R.id.lin_close));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否取消设置手势密码？", shadowOf(dialog).getMessage().toString());
        press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void unlockAtLaunchWithThePattern() throws Exception {
        // Sets up a returning user: the server knows the account, earlierSession saves its login,
        // and patternSet arms the lock before the app is launched.
        server.addUser(MOBILE, PASSWORD);
        earlierSession();
        patternSet("0124");
        Activity lock = launchApp();
        assertTrue(lock instanceof PatternLoginActivity);
        // The portrait slot shows 13900000001 as 1390****0001, keeping the first four and last
        // four digits.
        assertEquals("1390****0001", ((TextView) lock.findViewById(R.id.iv_portrait)).getText().toString());
        // 0125 differs from the stored 0124 only in its last node, so the screen stays up with an
        // error toast; the matching draw after it lets follow() reach a logged-in main screen.
        draw(lock, "0125");
        assertEquals("手势密码不正确！", toast());
        draw(lock, "0124");
        follow(lock);
        assertNotNull(main);
        assertTrue(AppSettings.loggedIn);
        assertEquals(MOBILE, AppSettings.loginMobile);
    }

    @Test
    public void fingerprintUnlockAtLaunch() throws Exception {
        server.addUser(MOBILE, PASSWORD);
        earlierSession();
        // Fingerprint unlock is on, and the device below has a secure keyguard and one enrolled
        // fingerprint, so launching opens FingerPrintActivity.
        PrefsHelper.setFingerprintEnabled(RuntimeEnvironment.getApplication(), true);
        ShadowFingerprintManager sensor = fingerprintDevice(true, 1);
        Activity unlock = launchApp();
        assertTrue(unlock instanceof FingerPrintActivity);
        // The failed match reaches the activity through the shadow's authentication callback;
        // settle() runs it before tv_mes is read.
        sensor.authenticationFails();
        AppDriver.settle();
        assertEquals("指纹不匹配，请重试", ((TextView) unlock.findViewById(R.id.tv_mes)).getText().toString());
        sensor.authenticationSucceeds();
        follow(unlock);
        assertNotNull(main);
        assertTrue(AppSettings.loggedIn);
        assertEquals(MOBILE, AppSettings.loginMobile);
    }

    @Test
    public void fingerprintSwitchInThePersonalCentre() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        // The pattern is switched on first so the end of the test can show that enabling the
        // fingerprint switches it off.
        PrefsHelper.setPatternPwdEnabled(main, true);
        // The device has hardware but an insecure keyguard and no fingerprints, so the first tap
        // is refused with the screen-lock toast.
        ShadowFingerprintManager sensor = fingerprintDevice(false, 0);
        openCentre();
        // The fingerprint row is shown because the hardware is now reported as present.
        assertEquals(View.VISIBLE, view(R.id.rl_fingerprint).getVisibility());
        tap(R.id.switch_fingerprint);
        assertEquals("手机没有开启屏幕锁，请开启屏幕锁", toast());
        // Only the keyguard becomes secure; with zero fingerprints still enrolled, the tap is
        // refused with the enrolment toast.
        fingerprintDevice(true, 0);
        tap(R.id.switch_fingerprint);
        assertEquals("手机没有录入指纹，请录入指纹后再试", toast());
        // Fingerprints are still zero, yet removing the permission changes the toast, so the
        // permission check runs before the enrolment check.
        String[] requested = withoutFingerprintPermission();
        tap(R.id.switch_fingerprint);
        assertEquals("应用没权指纹权限，请手动开启", toast());
        // None of the three refusals turned the setting on.
        assertFalse(PrefsHelper.isFingerprintEnabled(main));

        // The full permission list is put back and one fingerprint is enrolled, so the switch
        // turns fingerprint on and the pattern off.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).requestedPermissions = requested;
        sensor.setDefaultFingerprints(1);
        tap(R.id.switch_fingerprint);
        assertTrue(PrefsHelper.isFingerprintEnabled(main));
        assertFalse(PrefsHelper.isPatternPwdEnabled(main));
    }

    // ---------------------------------------------------------------- checks, ways out and error paths

    @Test
    public void backAndCloseLeaveSettingANewPattern() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openCentre();
        tap(R.id.tog_password);
        Activity lock = started();
        // Back on the set screen asks the same question as the close button. The key event
        // bypasses press(), so settle() is called by hand.
        lock.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        AppDriver.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("back asks to cancel", dialog);
        assertEquals("是否取消设置手势密码？", shadowOf(dialog).getMessage().toString());
        // The negative button only dismisses the dialog and leaves the set screen open.
        press(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(lock.isFinishing());

        press(lock.findViewById(R.id.lin_close));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternChecksWhenSetting() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        openCentre();
        // This device has no fingerprint hardware: the personal centre hides the fingerprint row.
        assertEquals(View.GONE, view(R.id.rl_fingerprint).getVisibility());
        tap(R.id.tog_password);
        Activity lock = started();
        // A three-node draw is refused with the length toast, so the 0124 that follows counts as
        // the first entry.
        draw(lock, "012");
        assertEquals("密码长度不能小于4位", toast());
        draw(lock, "0124");
        // A second draw that differs from the first is refused: the screen stays open and the
        // stored pattern is still the empty string.
        draw(lock, "0125");
        assertEquals("两次设置的密码不一致，请重新设置！", toast());
        assertFalse(lock.isFinishing());
        assertEquals("", PrefsHelper.getPatternLoginPwd(main));
    }

    @Test
    public void forgotPatternAndOtherAccountAtLaunch() throws Exception {
        server.addUser(MOBILE, PASSWORD);
        earlierSession();
        patternSet("0124");
        Activity lock = launchApp();
        // forgot_pwd leads to the login page and clears both the pattern flag and the stored
        // nodes.
        press(lock.findViewById(R.id.forgot_pwd));
        follow(lock);
        assertTrue(page() instanceof LoginSubview);
        assertFalse(PrefsHelper.isPatternPwdEnabled(main));
        assertEquals("", PrefsHelper.getPatternLoginPwd(main));

        // The pattern is armed again because the previous step cleared it; other_acount leads to
        // the phone registration page instead.
        patternSet("0124");
        lock = launchApp();
        press(lock.findViewById(R.id.other_acount));
        follow(lock);
        assertTrue(page() instanceof PhoneRegisterSubview);
        assertFalse(PrefsHelper.isPatternPwdEnabled(main));
    }

    @Test
    public void fingerprintNotUsableLogsOutAndSwitchUserLeadsToThePhonePage() throws Exception {
        server.addUser(MOBILE, PASSWORD);
        earlierSession();
        PrefsHelper.setFingerprintEnabled(RuntimeEnvironment.getApplication(), true);
        // Fingerprint is enabled but none is enrolled, so launch skips the unlock screen, logs out
        // with a toast, and turns the setting off.
        fingerprintDevice(true, 0);
        assertTrue(launchApp() instanceof CMMMainActivity);
        assertEquals("已退出登录", toast());
        assertFalse(AppSettings.loggedIn);
        assertFalse(PrefsHelper.isFingerprintEnabled(main));

        // Enabled again with one enrolled fingerprint, launch shows the unlock screen;
        // tv_changeUser also turns the setting off and goes to phone registration.
        PrefsHelper.setFingerprintEnabled(main, true);
        fingerprintDevice(true, 1);
        Activity unlock = launchApp();
        assertTrue(unlock instanceof FingerPrintActivity);
        press(unlock.findViewById(R.id.tv_changeUser));
        follow(unlock);
        assertTrue(page() instanceof PhoneRegisterSubview);
        assertFalse(PrefsHelper.isFingerprintEnabled(main));
    }

    @Test
    public void anExpiredSessionWithThePatternGoesToTheUnlockScreen() throws Exception {
        openMain();
        loginAs(MOBILE, PASSWORD);
        patternSet("0124");
        // Once the server rejects the session, opening tab 3 finishes main and starts the pattern
        // screen, and the app stays logged out until the pattern is drawn.
        server.expireSessions();
        tab(3);
        assertTrue(main.isFinishing());
        Activity lock = started();
        assertTrue(lock instanceof PatternLoginActivity);
        assertFalse(AppSettings.loggedIn);
        draw(lock, "0124");
        follow(lock);
        assertTrue(AppSettings.loggedIn);
    }

    @Test
    public void unlockAtLaunchWithThePatternAfterLoggingInWithAnAccentedPassword() throws Exception {
        openMain();
        // The password contains a non-ASCII character. The in-memory login fields are cleared
        // afterwards, so being logged in after the unlock comes from the launch and not from this
        // login.
        loginAs(MOBILE, "café1234");
        assertTrue(AppSettings.loggedIn);
        AppSettings.loggedIn = false;
        AppSettings.loginMobile = null;
        patternSet("0124");
        Activity lock = launchApp();
        assertTrue(lock instanceof PatternLoginActivity);
        draw(lock, "0124");
        follow(lock);
        assertTrue(AppSettings.loggedIn);
        assertEquals(MOBILE, AppSettings.loginMobile);
    }

    /** A tap on a view the user can see. */
    private void press(View v) throws Exception {
        // Refuses hidden or disabled views, which performClick would still fire although no user
        // could reach them.
        assertTrue(v.isShown() && v.isEnabled());
        v.performClick();
        AppDriver.settle();
    }

    private void tap(int id) throws Exception {
        press(view(id));
    }

    /**
     * Robolectric grants the app every permission its manifest asks for, so a device where the app lacks the
     * fingerprint permission is one where the installed package does not list it. Returns the list to restore.
     */
    private String[] withoutFingerprintPermission() {
        PackageInfo info = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        String[] requested = info.requestedPermissions;
        // Copies into an ArrayList because the list from Arrays.asList has a fixed size and would
        // reject remove.
        List<String> others = new ArrayList<>(Arrays.asList(requested));
        others.remove(Manifest.permission.USE_FINGERPRINT);
        info.requestedPermissions = others.toArray(new String[0]);
        // Returns the original array, not the filtered copy, so the caller can restore the full
        // list.
        return requested;
    }

    private void patternSet(String nodes) {
        // Writes the nodes and the enabled flag straight to preferences through the application
        // context, so it works before any screen is open.
        PrefsHelper.setPatternLoginPwd(RuntimeEnvironment.getApplication(), nodes);
        PrefsHelper.setPatternPwdEnabled(RuntimeEnvironment.getApplication(), true);
    }

    private void earlierSession() {
        // Makes preferences look like a previous run (first open done, guide seen, login saved),
        // which the launch tests rely on to reach a lock screen.
        PrefsHelper.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        PrefsHelper.setUserGuideShown(RuntimeEnvironment.getApplication(), true);
        PrefsHelper.saveUserLogin(RuntimeEnvironment.getApplication(), MOBILE, PASSWORD);
    }

    private ShadowFingerprintManager fingerprintDevice(boolean secure, int fingerprints) {
        // Reports fingerprint hardware and sets the enrolled count and keyguard security. The
        // returned shadow lets tests trigger match results or change the count later.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(fingerprints);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secure);
        return sensor;
    }

    /** The activity the main screen started last, brought up. */
    private Activity started() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call to started() reads
        // the next one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        return AppDriver.launch(next);
    }

    /**
     * Draws a pattern on the lock screen's 3x3 grid the way a finger does: down on the first node, moves
     * through the others, up on the last. The grid lays its nodes out when first drawn, so the screen is drawn first.
     */
    private void draw(Activity lock, String nodes) throws Exception {
        PatternUnlockView grid = (PatternUnlockView) lock.findViewById(R.id.mPatternUnlockView);
        View root = lock.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        int w = grid.getWidth();
        // Each node is taken as 2/9 of the width, so r is its radius, and columns and rows sit at
        // r, w / 2 and w - r; for w = 900, 200 / 2 gives r = 100 and centres at 100, 450 and 800.
        float r = (w * 2 / 9) / 2f;
        float[] at = {r, w / 2, w - r};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length(); i++) {
            // Digits 0-8 are read in row-major order, with column n % 3 and row n / 3, so 5 is the
            // right node of the middle row.
            int n = nodes.charAt(i) - '0';
            // Every event shares one down time, making a single gesture: a DOWN on the first node,
            // then MOVEs through the rest.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[n % 3], at[n / 3], 0));
        }
        // The UP lands on the last node again to end the gesture; nodes must not be empty, or
        // charAt(-1) throws here.
        int last = nodes.charAt(nodes.length() - 1) - '0';
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[last % 3], at[last / 3], 0));
        AppDriver.settle();
    }

}
