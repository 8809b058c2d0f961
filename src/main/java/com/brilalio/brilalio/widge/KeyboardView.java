/*
 * Builds a grid of buttons from KEYS, one horizontal row per inner array. Each key's click is
 * mapped to a listener call according to its label: the close label calls onClose, the delete
 * label calls onDelete, and any other label calls onInput.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A digit keypad: rows 1-3, 4-6, 7-9 and a last row of close, 0 and delete. Each key reports to
 * the KeyboardListener.
 */
public class KeyboardView extends LinearLayout {
    /**
     * Each label is both the text shown on the button and the value compared in createKey.
     * Renaming the close or delete label here means changing the matching comparisons there.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"关闭", "0", "删除"}
    };
    private KeyboardListener listener;

    public KeyboardView(Context context, KeyboardListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (String key : row) {
                rowLayout.addView(createKey(context, key), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            // Every row has a height of 0 and weight 1, so the four rows share the view's height
            // equally. In the same way the keys share each row's width in thirds.
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private Button createKey(Context context, final String key) {
        Button button = new Button(context);
        button.setText(key);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener every key does nothing.
                if (listener == null) {
                    return;
                }
                if (key.equals("关闭")) {
                    listener.onClose();
                } else if (key.equals("删除")) {
                    listener.onDelete();
                } else {
                    // The digit is passed on as the label string, for example "7".
                    listener.onInput(key);
                }
            }
        });
        return button;
    }

    public interface KeyboardListener {
        void onDelete();

        void onClose();

        void onInput(String number);
    }
}
