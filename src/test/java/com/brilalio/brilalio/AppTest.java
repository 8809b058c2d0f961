package com.brilalio.brilalio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalio.brilalio.page.PageNavigator;
import com.brilalio.brilalio.subview.AccountCenterSubview;
import com.brilalio.brilalio.subview.BaseSubview;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the server stand-in back at its seed, the app started from its launcher
 * activity the way the host does, and the user's taps and typing on the page shown.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected CMMMainActivity main;

    @Before
    public void startServer() throws Exception {
        freshProcess();
        server = StubServer.start();
        server.reset();
        AppSettings.loggedIn = false;
        AppSettings.loginMobile = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Passwords, identity and card details go to the server over https only, in every job. */
    @After
    public void secretsWentOverHttps() {
        List<String> secret = Arrays.asList("/mobile/registerForadAndroid", "/mobile/account/resetLoginPassword",
                "/mobile/account/identityVerification", "/mobile/account/addPayPassword",
                "/mobile/account/resetPayPassword", "/mobile/updatePassword", "/mobile/userBankCard/bindBankCard",
                "/mobile/bankCard/addWithoutPrcptcd", "/mobile/product/buyWithTicket", "/mobile/account/withdrawApply");
        for (String path : server.plainRequests()) {
            assertFalse(path + " over plain http", secret.contains(path));
        }
    }

    /** Robolectric keeps one class loader for all tests: clear the app's static page state as a new process would. */
    private static void freshProcess() throws Exception {
        for (String name : new String[] {"pageStack", "viewsByPage", "attributes"}) {
            Field field = PageNavigator.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((List<?>) value).clear();
            }
        }
    }

    /** Launches SplashActivity and follows the activities it starts until none follows; returns the last. */
    protected Activity launchApp() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(activity);
    }

    /** Settles, then follows the activities started from the given one. */
    protected Activity follow(Activity activity) throws Exception {
        while (true) {
            AppDriver.settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (activity instanceof CMMMainActivity) {
                main = (CMMMainActivity) activity;
            }
            if (next == null) {
                return activity;
            }
            activity = AppDriver.launch(next);
        }
    }

    /** A later open (the welcome pages were seen before): the app goes on to the main screen. */
    protected CMMMainActivity openMain() throws Exception {
        PrefsHelper.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        PrefsHelper.setUserGuideShown(RuntimeEnvironment.getApplication(), true);
        launchApp();
        assertNotNull("main screen", main);
        return main;
    }

    /** Registers a user with the stand-in, then logs in through the phone and password pages. */
    protected void loginAs(String mobile, String password) throws Exception {
        if (server.user(mobile) == null) {
            server.addUser(mobile, password);
        }
        tab(2);
        clickTitleLeft();
        type(R.id.input_phone, mobile);
        click(R.id.next);
        type(R.id.login_password, password);
        click(R.id.login_bt);
    }

    /** Taps bottom tab n: 1 home, 2 products, 3 my assets, 4 more. */
    protected void tab(int n) throws Exception {
        main.findViewById(main.getResources().getIdentifier("tab_item_layout" + n, "id", main.getPackageName()))
                .performClick();
        AppDriver.settle();
    }

    /** Taps an item of the my-assets tab's grid (0 is the personal centre). */
    protected void tapGrid(int index) throws Exception {
        GridView grid = view(R.id.gridview);
        grid.performItemClick(grid.getChildAt(index), index, index);
        AppDriver.settle();
    }

    /** My assets, then the grid's personal centre. */
    protected void openCentre() throws Exception {
        tab(3);
        tapGrid(0);
        assertTrue(page() instanceof AccountCenterSubview);
    }

    /** Taps the row of a list on the page that shows this text. */
    protected void tapRow(int listId, String label) throws Exception {
        ListView list = view(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && texts(row).contains(label)) {
                list.performItemClick(row, i, i);
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError(label + " not in the list");
    }

    /** All texts shown in a view and its children. */
    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
        }
        return b.toString();
    }

    protected BaseSubview page() {
        return main.getPageManager().getCurrentView();
    }

    /** A view of the page shown. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        T view = (T) page().getRootView().findViewById(id);
        assertNotNull("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
                + " on " + page().getClass().getSimpleName(), view);
        return view;
    }

    protected void click(int id) throws Exception {
        view(id).performClick();
        AppDriver.settle();
    }

    protected void clickTitleLeft() throws Exception {
        main.findViewById(R.id.title_bar_left_button).performClick();
        AppDriver.settle();
    }

    protected void clickTitleRight() throws Exception {
        main.findViewById(R.id.title_bar_right_button).performClick();
        AppDriver.settle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Drags from the top of the view down, as a user pulls a page or list to refresh it. */
    protected static void pullDown(View view) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 60, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
        AppDriver.settle();
    }

    /** With the server gone, pulls the page's list to refresh it; returns the visibility of its refresh header. */
    protected int pullDownOffline(int listId) throws Exception {
        server.stop();
        ListView list = view(listId);
        pullDown(list);
        return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getVisibility();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
