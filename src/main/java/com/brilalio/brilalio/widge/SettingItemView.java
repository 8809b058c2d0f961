/*
 * A settings row made by inflating a fixed layout into itself. The constructor binds the child
 * views and applies the styled attributes once: title, value, colours, backgrounds, icon and
 * arrow. The setters later change only the title, value, arrow image and the dot's visibility.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalio.brilalio.R;

/**
 * 设置项布局
 */
public class SettingItemView extends LinearLayout {
	
	private ImageView iconView;
	private ImageView arrowView;
	private TextView titleView;
	private TextView valueView;
	private View dotView; // 消息后面的小红点
	private View dividerView;  //设置下划线的显示与隐藏
	
	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.setting_item_layout, this);
		
		iconView = (ImageView) findViewById(R.id.setting_item_icon_iv);
		arrowView = (ImageView) findViewById(R.id.setting_item_right_iv);
		titleView = (TextView) findViewById(R.id.setting_item_title_tv);
		valueView = (TextView)findViewById(R.id.setting_item_value_tv);
		dotView = findViewById(R.id.setting_item_dot_iv);
		dividerView = findViewById(R.id.divider_view);
		
		// For an attribute that is absent, the text is null, the colours fall back to black and
		// gray, the backgrounds to resource 0, and the arrow to arrow1.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.C);
		titleView.setText(typedArray.getText(R.styleable.C_titleText));
		titleView.setTextColor(typedArray.getColor(R.styleable.C_titleColor, Color.BLACK));
		valueView.setText(typedArray.getText(R.styleable.C_valueText));
		valueView.setTextColor(typedArray.getColor(R.styleable.C_valueColor, Color.GRAY));
		valueView.setBackgroundResource(typedArray.getResourceId(R.styleable.C_valueBackground, 0));
		this.setBackgroundResource(typedArray.getResourceId(R.styleable.C_itemBackground, 0));
		// The int goes straight to setVisibility, so it must be 0, 4 or 8. The divider defaults
		// to VISIBLE, while the icon defaults to GONE.
		dividerView.setVisibility(typedArray.getInt(R.styleable.C_dividerVisibility, View.VISIBLE));
		iconView.setVisibility(typedArray.getInt(R.styleable.C_iconVisibility, View.GONE));  //是否显示icon
		iconView.setImageResource(typedArray.getResourceId(R.styleable.C_iconSrc, 0));
		arrowView.setImageResource(typedArray.getResourceId(R.styleable.C_arrowSrc, R.drawable.arrow1));
		// Must come after the last attribute read.
		typedArray.recycle();
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}
	
	public void setValueText(String value) {
		valueView.setText(value);
	}
	
	public void setRightImageSrc(int resId)	{
		arrowView.setImageResource(resId);
	}
	
	public void setDotVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden dot takes no space in the row.
		dotView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
}
