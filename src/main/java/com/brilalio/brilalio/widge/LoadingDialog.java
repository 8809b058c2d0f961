/*
 * create() builds a title-less dialog holding a horizontal row with a spinner and, if a message is
 * given, a text beside it. It also applies the cancelable flag to the dialog. show() calls
 * create() and then displays the dialog, returning it so the caller can dismiss it later.
 */
package com.brilalio.brilalio.widge;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilalio.brilalio.util.CommonUtils;

/**
 * A spinner with a message, used like ProgressDialog.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context, CharSequence title, CharSequence message,
                                       boolean indeterminate, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        // The feature must be requested before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = CommonUtils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(indeterminate);
        layout.addView(progressBar);
        // A null or empty message adds no TextView, so the row holds the spinner alone.
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            // Only the left padding is set, which gives the gap between the spinner and the text.
            messageView.setPadding(padding, 0, 0, 0);
            layout.addView(messageView);
        }
        dialog.setContentView(layout);
        dialog.setTitle(title);
        // With cancelable false, the back key does not dismiss the dialog; only code can.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
                                     boolean indeterminate, boolean cancelable) {
        LoadingDialog dialog = create(context, title, message, indeterminate, cancelable);
        dialog.show();
        return dialog;
    }
}
