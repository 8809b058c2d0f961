/*
 * Gives every screen of the app a shared base. Each instance adds itself to a static list on
 * creation and removes itself on destruction, so finishAll can close every live screen at once.
 * Creation sets pan-style soft input, hides the title and lays content out behind the status bar
 * before calling the superclass, and each resume forces portrait. Subclasses show and cancel a
 * lazily built loading dialog, and a touch that reaches the activity while a view has focus hides
 * the keyboard.
 */
package com.brilalio.brilalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.brilalio.brilalio.widge.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
    /**
     * Shared by all instances; an activity stays listed until its onDestroy removes it.
     */
    private static List<Activity> activities = new ArrayList<>();
    /**
     * Null until the first showLoading builds it; the same dialog is reused afterwards.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        activities.add(this);

        // A window feature has to be requested before any content is added, so this runs before
        // super.onCreate and before a subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupStatusBar();

        super.onCreate(savedInstanceState);
    }

    /**
     * Finishes every registered activity, this one included; each one leaves the list later in its
     * own onDestroy, not during this loop.
     */
    protected void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, null, "正在请求数据", true, false);
            // A cancel, such as the back key, dismisses the dialog but keeps the object for the
            // next showLoading.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    loadingDialog.dismiss();
                }
            });
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        // Repeated calls while the dialog is already up do nothing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void cancelLoading() {
        // Does nothing when the dialog was never built, is hidden, or the activity is finishing.
        if (!this.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still on screen so it does not outlive its activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        activities.remove(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applied on every resume, so each subclass stays portrait.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @SuppressLint("NewApi")
    protected void setupStatusBar() {
        // make sure on above android 4.4 devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Clears the translucent bars, lays content out under the system bars and lets the
            // window paint the bar backgrounds, which setStatusBarColor needs.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor only exists from Lollipop on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			    getWindow().setStatusBarColor(Color.parseColor("#e0e0e0"));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While a view has focus, a touch no child consumed only hides the keyboard and returns
        // that call's result; otherwise normal handling applies.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.onTouchEvent(event);
    }
}
