package com.brilalio.brilalio.widge;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * Shows a KeyboardView at the bottom of the screen in place of the soft keyboard.
 */
public class KeyboardPopup {
    private PopupWindow popupWindow;

    public KeyboardPopup() {
    }

    /**
     * Shows the keypad, height pixels tall, over parent and hides the soft keyboard of editText.
     * A keypad already showing is replaced, so the new listener takes over.
     */
    public void show(Activity activity, View parent, EditText editText, int height,
                     KeyboardView.KeyboardListener listener) {
        dismiss();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        popupWindow = new PopupWindow(new KeyboardView(activity, listener),
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        dismiss();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
