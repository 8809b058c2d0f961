/*
 * Shows each CardInfo's bankName in a plain TextView padded 10dp on every side, reusing
 * convertView as the TextView when one is given.
 */
package com.brilalio.brilalio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalio.brilalio.model.CardInfo;
import com.brilalio.brilalio.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class BankTextAdapter extends BaseListAdapter {
	private int padding = 20;
	
	public BankTextAdapter(Context context, List<? extends Serializable> items) {
		super(context, items);
		// Converts 10dp to pixels for the current screen density, replacing the field default of
		// 20.
		padding = CommonUtils.dp2px(context, 10.0f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(context);
			// Padding is set only on new views; a recycled convertView already carries it.
			textView.setPadding(padding, padding, padding, padding);
		} else {
			textView = (TextView) convertView;
		}
		// Every item must be a CardInfo; any other Serializable in the list throws
		// ClassCastException here.
		textView.setText(((CardInfo) getItem(position)).bankName);
		return textView;
	}
}
