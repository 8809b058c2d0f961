/*
 * A bottom-anchored popup with an amount-entry keyboard that live-updates an estimated income as
 * the user types. showWithArgs must run before any text is entered, because the text watcher reads
 * rate and product_period from the Bundle it stores, and rateArgs is null until then. Each text
 * change parses the amount, computes rate / 365 × period × amount and writes it with two decimals
 * into the income view. Showing and dismissing also animate the anchor view given to the
 * constructor and toggle its visibility.
 */
package com.brilalio.brilalio.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilalio.brilalio.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class KeyboardPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView incomeView;
    private MyKeyboard keyboard;
    private BigDecimal interest;
    private Bundle rateArgs;
    private View contentView;
    private ImageView closeButton;
    private View anchorView;

    public KeyboardPopupWindow(Context context, View anchorView) {
        super(context);
        this.anchorView = anchorView;
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        contentView = View.inflate(context, R.layout.popwindowlayout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is fixed at 500 dp converted to pixels for the current density.
        setHeight(CommonUtils.dp2px(context, 500.0F));
        setAnimationStyle(R.style.popwin_anim_style);
        // Colour 0 makes the background drawable fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        bindViews();
    }

    @Override
    public void dismiss() {
        // Hides and animates the anchor view with the exit animation before the popup itself is
        // dismissed; the close button also reaches this through dismiss().
        animateVisibility(R.anim.anim_bookshelf_folder_editer_exit, View.GONE);
        super.dismiss();
    }

    private void bindViews() {
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        incomeView = (TextView) contentView.findViewById(R.id.income);
        keyboard = (MyKeyboard) contentView.findViewById(R.id.et);
        // setFilters replaces any filters already on the keyboard view, leaving the decimal filter
        // as the only one.
        InputFilter filters[] = new InputFilter[1];
        filters[0] = new DecimalInputFilter();
        keyboard.setFilters(filters);
        keyboard.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amount = keyboard.getText().toString();
                float rate = rateArgs.getFloat("rate");
                int period = rateArgs.getInt("product_period");

                // An emptied field counts as 0, so clearing the amount shows 0.00 instead of
                // reaching Float.parseFloat with empty text.
                if (amount.equals("")) {
                    amount = "0";
                }
                // Text that is not a valid float throws NumberFormatException from inside the
                // watcher.
                float investValue = Float.parseFloat(amount);
                interest = calculateInterest(rate, investValue, period);
                incomeView.setText(formatIncome(amount, interest));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Formats to exactly two decimals with DecimalFormat's default HALF_EVEN rounding, so 4.10959
     * becomes "4.11".
     */
    private String formatIncome(String keyEditTextContent, BigDecimal bigDecimal) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(bigDecimal);
    }

    /**
     * Does nothing when the anchor view is null; otherwise sets the visibility first, then plays
     * the animation loaded from the given resource.
     */
    private void animateVisibility(int id, int visibility) {
        if (anchorView != null) {
            anchorView.setVisibility(visibility);
            anchorView.startAnimation(AnimationUtils.loadAnimation(context, id));
        }
    }

    public void showWithArgs(View parent, Bundle args) {
        // Shown at the bottom of parent with a y offset of -100 px.
        showAtLocation(parent, Gravity.BOTTOM, 0, -100);
        animateVisibility(R.anim.anim_bookshelf_folder_editer_enter, View.VISIBLE);
        rateArgs = args;
    }

    /**
     * Simple daily interest: rate is divided by 365, then multiplied by period and the amount;
     * rate 0.05, period 30 and amount 1000 give 0.05 / 365 × 30 × 1000 ≈ 4.10959. The arithmetic
     * is done in float and only then wrapped, so the BigDecimal holds the exact binary value of
     * that float result.
     */
    private BigDecimal calculateInterest(float rate, float investmentAmount, float period) {
        return new BigDecimal((rate / 365) * period * investmentAmount);

    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled; clicks from any other view routed here are ignored.
        switch (view.getId()) {
            case R.id.close: {
                dismiss();
            }
            break;

        }
    }
}
