package com.brilalio.brilalio.widge;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalio.brilalio.R;

/**
 * Title bar: a left button (with an optional back arrow), the title and a right button. A button
 * shows while it has a text or an image, the left one also while it shows the arrow and has a
 * listener. Its click listener gets the button itself, whose id is title_bar_left_button or
 * title_bar_right_button.
 */
public class TitleBar extends RelativeLayout {
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private String leftText;
    private String rightText;
    private int leftImgId = -1;
    private int rightImgId = -1;
    private boolean arrowVisible = true;
    private OnClickListener leftListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this, true);
        leftButton = (TextView) findViewById(R.id.title_bar_left_button);
        rightButton = (TextView) findViewById(R.id.title_bar_right_button);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        updateButtons();
    }

    /**
     * Sets the title; bold selects a bold face.
     */
    public void setTitle(String title, boolean bold) {
        titleView.setText(title);
        titleView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setText(String title) {
        titleView.setText(title);
    }

    public void setmLeftButtonTxt(String text) {
        leftText = text;
        updateButtons();
    }

    public void setmRightButtonTxt(String text) {
        rightText = text;
        updateButtons();
    }

    /**
     * -1 means no image.
     */
    public void setmLeftButtonImgId(int resId) {
        leftImgId = resId;
        updateButtons();
    }

    /**
     * -1 means no image.
     */
    public void setmRightButtonImgId(int resId) {
        rightImgId = resId;
        updateButtons();
    }

    public void setArrowVisibile(boolean visible) {
        arrowVisible = visible;
        updateButtons();
    }

    public void setLeftButtonListener(OnClickListener listener) {
        leftListener = listener;
        leftButton.setOnClickListener(listener);
        updateButtons();
    }

    public void setRightButtonListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonEnabel(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    public void setTitleBarVisibile(int visibility) {
        setVisibility(visibility);
    }

    private void updateButtons() {
        boolean hasLeft = !TextUtils.isEmpty(leftText) || leftImgId != -1
                || (arrowVisible && leftListener != null);
        leftButton.setText((arrowVisible ? "< " : "") + (leftText == null ? "" : leftText));
        leftButton.setCompoundDrawablesWithIntrinsicBounds(leftImgId != -1 ? leftImgId : 0, 0, 0, 0);
        leftButton.setVisibility(hasLeft ? View.VISIBLE : View.INVISIBLE);

        boolean hasRight = !TextUtils.isEmpty(rightText) || rightImgId != -1;
        rightButton.setText(rightText == null ? "" : rightText);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightImgId != -1 ? rightImgId : 0, 0);
        rightButton.setVisibility(hasRight ? View.VISIBLE : View.INVISIBLE);
    }
}
