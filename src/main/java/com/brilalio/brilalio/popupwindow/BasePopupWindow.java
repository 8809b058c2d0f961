package com.brilalio.brilalio.popupwindow;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a content view. Subclasses find their views in initViews, which the
 * constructor calls.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected View contentView;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.contentView = contentView;
        initViews();
    }

    public abstract void initViews();

    /**
     * Shows the popup centred in the window of the given view.
     */
    public void showAt(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
