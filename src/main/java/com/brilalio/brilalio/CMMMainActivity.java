/*
 * Hosts the app's page system: a ViewFlipper keeps one slot per PageId at the index of its
 * ordinal, PageNavigator tracks which page is current, and showSubview puts a page's root view
 * into its slot and shows it. The bottom tab resets the navigator to one of four root pages, and
 * updateTitleBar copies the current page's settings onto the title bar. An "action" extra at
 * creation, or in a request-200 result, sends the user to the login or phone-registration page and
 * logs out. The back key closes a registered popup, lets the page or navigator consume it, or
 * counts presses toward exiting.
 */
package com.brilalio.brilalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.page.PageNavigator;
import com.brilalio.brilalio.subview.BaseSubview;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.widge.BottomTab;
import com.brilalio.brilalio.widge.SpecialTitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

public class CMMMainActivity extends BaseActivity implements ApiTask.ApiCallback,
        BottomTab.OnTabClickListener {

    /**
     * Starts true and is cleared only at the end of onResume; onPause here and
     * CaulatorActivity.onPause set it back to true.
     */
    public static boolean paused = true;

    private SpecialTitleBar titleBar;

    private ViewFlipper viewFlipper;
    private BottomTab bottomTab;
    private PageNavigator pageManager;
    private BroadcastReceiver screenOffReceiver;
    RelativeLayout allView;
    /**
     * Registered by pages through setPopupWindow; onKeyDown dismisses it on back and drops the
     * reference, so later back presses go straight to the page and navigator.
     */
    private PopupWindow popupWindow;

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //umeng 自动检查更新
        UmengUpdateAgent.update(this);

        //umeng 推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        // A notification click that carries a custom action starts this activity again with the
        // new-task flag; the message's content is not read.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Intent i = new Intent(CMMMainActivity.this, CMMMainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_main);

        titleBar = (SpecialTitleBar) findViewById(R.id.title_bar);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        bottomTab = (BottomTab) findViewById(R.id.bottom_tab);
        bottomTab.setOnTabClick(this);

        // The navigator has to exist before initPages, which resets it to the home page through
        // getPageManager().
        pageManager = new PageNavigator(this);
        initPages();

        allView = (RelativeLayout) findViewById(R.id.all_view);

        // Registered here and unregistered in onDestroy; screen-off broadcasts reach only
        // receivers registered in code, not ones declared in the manifest.
        registerScreenOffReceiver();

        // The launching intent's "action" extra picks a start page: "forget" shows login and
        // "change_acount" shows phone registration. In both cases logout is sent with no callback
        // and request code 0, and loggedIn is cleared at once without waiting for the server.
        String action = getIntent().getStringExtra("action");
        if ("forget".equals(action)) {
            //忘记密码，快速登录时
            getPageManager().showPage(PageId.LOGIN);
            ApiRequests.logout(this, false, false,
                    null, null, 0);
            AppSettings.loggedIn = false;
        }
        if ("change_acount".equals(action)) {
            //切换账号
            getPageManager().showPage(PageId.INPUTPHONEREGISTER);
            ApiRequests.logout(this, false, false,
                    null, null, 0);
            AppSettings.loggedIn = false;
        }

    }

    /**
     * Hides the soft keyboard by the decor view's window token, so it works whichever field has
     * focus; returns false only when the input method service cannot be obtained.
     */
    public boolean hideKeyboard(EditText editText) {
        InputMethodManager systemService = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            systemService.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * Adds one placeholder View per PageId at the index equal to its ordinal, so showSubview can
     * later remove and insert at pageId.ordinal() for any page. Because values() lists constants
     * in ordinal order, each index equals the child count at the moment it is inserted.
     */
    private void initPages() {
        PageId[] values = PageId.values();
        for (int i = 0; i < values.length; i++) {
            View view = new View(this);
            viewFlipper.addView(view, values[i].ordinal());
        }
        getPageManager().resetToPage(PageId.HOME_PAGE);
    }

    public void selectTab(BottomTab.Tab tab) {
        bottomTab.setSelect(tab);
    }

    /**
     * Called by BottomTab when a tab is chosen; any value outside the four tabs is ignored.
     */
    @Override
    public void onTabSelected(BottomTab.Tab tab) {
        switch (tab) {
            case TAB1:
                getPageManager().resetToPage(PageId.HOME_PAGE);
                break;
            case TAB2:
                getPageManager().resetToPage(PageId.PRO_LIST);
                break;
            case TAB3:
                getPageManager().resetToPage(PageId.MYASSETS);
                break;
            case TAB4:
                getPageManager().resetToPage(PageId.MOER);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces whatever occupies the page's slot with the page's root view and shows it, keeping
     * slot i for the page with ordinal i. If the view or its root is null, the old child is still
     * removed and the displayed child is not changed.
     */
    public void showSubview(BaseSubview view, PageId pageId) {
        if (viewFlipper.getChildAt(pageId.ordinal()) != null) {
            viewFlipper.removeViewAt(pageId.ordinal());
        }
        if (view != null && view.getRootView() != null) {
            viewFlipper.addView(view.getRootView(), pageId.ordinal());
            viewFlipper
                    .setDisplayedChild(pageId.ordinal());
        }
    }

    public SpecialTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Re-applies the current page's title-bar settings, as BaseSubview.refresh does, without
     * refreshing the page itself.
     */
    public void updateTitleBar() {
        BaseSubview current = getPageManager().getCurrentView();
        // Does nothing until the navigator has a current page.
        if (titleBar != null && current != null) {
            titleBar.setmLeftButtonImgId(current.getLeftButtonImgId());
            titleBar.setmLeftButtonTxt(current.getLeftButtonText());
            titleBar.setLeftButtonListener(current.getLeftButtonListener());
            titleBar.setmRightButtonTxt(current.getRightButtonText());
            titleBar.setmRightButtonImgId(current.getRightButtonImgId());
            titleBar.setTitle(current.getTitle(), current.isTitleBold());
            titleBar.setRightButtonListener(current.getRightButtonListener());
            titleBar.setArrowVisibile(current.isArrowVisible());
            titleBar.setTitleBarVisibile(current.getTitleBarVisibility());
        }
    }

    public void hideTitleBar() {
        if (titleBar != null)
            titleBar.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        if (titleBar != null)
            titleBar.setVisibility(View.VISIBLE);
    }

    public PageNavigator getPageManager() {
        return pageManager;
    }

    private int backPressCount = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays false for every key other than back, leaving those keys to the default handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Taken while a popup is registered; when it is showing, the press only closes it.
            if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null) {
                //第一次按键盘时，弹出的popupwindow消失
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    handled = true;
                } else {
                    // A registered but hidden popup falls back to the same order as the other
                    // branch: the current page first, then the navigator's page stack, then the
                    // exit counter.
                    BaseSubview current = getPageManager().getCurrentView();
                    if (current != null && current.handleBack()) {
                        current.onKeyDown(keyCode, event);
                    } else if (getPageManager().popPage()) {
                        handled = true;
                    } else {
                        // Two back presses within one second exit: each press adds one and
                        // schedules a timer that resets the count after 1000 ms. Pressing at 0 ms
                        // and 600 ms gives 2 and calls finishAll; pressing at 0 ms and 1200 ms
                        // finds the count reset at 1000 ms, so it is 1 again.
                        backPressCount++;
                        CommonUtils.showToast(this, "连点两次将退出应用程序");
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                backPressCount = 0;
                            }
                        }, 1000);
                        if (backPressCount == 2) {
                            finishAll();
                        }
                    }
                }
            } else {
                //除了第一次按键盘之外，每次按键盘都将事件传递到subview
                BaseSubview current = getPageManager().getCurrentView();
                if (current != null && current.handleBack()) {
                    current.onKeyDown(keyCode, event);
                } else {
                    // A successful pop consumes the press without touching the exit counter.
                    if (getPageManager().popPage()) {
                        return true;
                    }
                    backPressCount++;
                    CommonUtils.showToast(this, "连点两次将退出应用程序");
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            backPressCount = 0;
                        }
                    }, 1000);
                    // Returns false right after finishAll; every other outcome of this branch
                    // reports the press as handled.
                    if (backPressCount == 2) {
                        finishAll();
                        return false;
                    }
                }
                handled = true;
            }
        }
        return handled;
    }

    public void hideBottomTab() {
        bottomTab.setVisibility(View.GONE);
    }

    public void showBottomTab() {
        bottomTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, for example after a dialog closes, the current
        // page's refresh runs.
        if (hasFocus) {
            getPageManager().getCurrentView().refresh();
        }
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for Umeng session tracking.
        MobclickAgent.onPause(this);
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        boolean isGoToSet = false;
        if (getPageManager().getAttribute(ExtraKeys.isGoToSetPatternPwd) != null) {
            isGoToSet = ((Boolean) getPageManager().getAttribute(ExtraKeys.isGoToSetPatternPwd)).booleanValue();
        }
        // When a pattern password is already saved, the navigator's isGoToSetPatternPwd attribute
        // is reset to false.
        if (PrefsHelper.hasPatternLoginPwd(this)) {
            isGoToSet = false;
            getPageManager().putAttribute(ExtraKeys.isGoToSetPatternPwd, Boolean.valueOf(isGoToSet));
        }

        // The resume is passed on to the current page, if there is one, before paused is cleared.
        BaseSubview currentView = getPageManager().getCurrentView();
        if (currentView != null) {
            currentView.onResume();
        }

        paused = false;
    }

    @Override
    public void onServerError(ApiTask task, RequestException e, int requestCode) {

    }

    @Override
    public void onError(ApiTask task, RequestException e, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    private void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppSettings.loggedIn
                        && PrefsHelper
                        .isPatternPwdEnabled(CMMMainActivity.this)) {
                }
            }
        };
        registerReceiver(screenOffReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in onCreate; a receiver still registered when the
        // activity is destroyed is reported as leaked.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored: it is neither handled here nor forwarded to the page.
        if (data != null) {

            // Request code 200 carries the same actions as the launch intent but maps them the
            // other way round: "forget" shows phone registration and "change_acount" shows login.
            if (requestCode == 200) {

                String action = data.getStringExtra("action");
                if (action != null) {
                    if (action.equals("forget")) {
                        //忘记密码，快速登录时
                        getPageManager().showPage(PageId.INPUTPHONEREGISTER);
                        ApiRequests.logout(CMMMainActivity.this, false,
                                false, null, null, 0);
                        AppSettings.loggedIn = false;
                    }
                    if (action.equals("change_acount")) {
                        // The current login number is stored under registerPhone before logout and
                        // before loggedIn is cleared, leaving the previous account's number in the
                        // navigator.
                        getPageManager().putAttribute(ExtraKeys.registerPhone,
                                AppSettings.loginMobile);
                        //切换账号
                        getPageManager().showPage(PageId.LOGIN);
                        ApiRequests.logout(CMMMainActivity.this, false,
                                false, null, null, 0);
                        AppSettings.loggedIn = false;
                    }
                }
            } else {
                // Any other request code goes to the current page first and then to the base
                // class.
                pageManager.getCurrentView().onActivityResult(requestCode,
                        resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
