/*
 * Shows each Province's name in a TextView padded 10dp on every side; items must be Province
 * objects or the cast in getView throws ClassCastException.
 */
package com.brilalio.brilalio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalio.brilalio.model.Province;
import com.brilalio.brilalio.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class ProvinceTextAdapter extends BaseListAdapter {
	private int padding = 20;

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
		textView.setText(((Province) getItem(position)).name);
		return textView;
	}

	public ProvinceTextAdapter(Context context, List<? extends Serializable> items) {
		super(context, items);
		// Runs after the field default of 20 is assigned, so the dp value is the one used.
		padding = CommonUtils.dp2px(context, 10.0f);
	}

}
