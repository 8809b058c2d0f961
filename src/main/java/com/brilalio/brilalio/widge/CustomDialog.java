/*
 * Builds a title-less dialog showing a message above one row of buttons. The Builder stores the
 * message, the button texts and their listeners until create() is called. create() lays the views
 * out and attaches a click handler to each button. That handler forwards the click to the stored
 * listener. Each call to create() builds a new dialog, so one Builder can produce several dialogs.
 */
package com.brilalio.brilalio.widge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalio.brilalio.util.CommonUtils;

/**
 * A message with a positive and a negative button, built through Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * The setters return the Builder so calls can be chained. Their values are read only when
     * create() runs, so changing the Builder afterwards does not affect a dialog it has already
     * built.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The window feature has to be requested before setContentView; Android throws if it
            // is requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int padding = CommonUtils.dp2px(context, 16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            layout.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(buttons);
            // The positive button is added first, so it sits to the left of the negative button.
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void addButton(final CustomDialog dialog, LinearLayout buttons, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text leaves the button out and its listener unused. If both texts are null,
            // the button row stays empty.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The which value (BUTTON_POSITIVE or BUTTON_NEGATIVE) lets one listener
                        // tell the buttons apart. The click does not dismiss the dialog here; that
                        // is up to the listener.
                        listener.onClick(dialog, which);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row equally between the buttons, so a single
            // button fills the whole row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
