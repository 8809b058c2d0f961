/*
 * Shows each ContentBean's content in a TextView, reusing convertView when one is given.
 */
package com.brilalio.brilalio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalio.brilalio.model.ContentBean;

public class BranchTextAdapter extends BaseListAdapter {
	private int padding;
	
	protected BranchTextAdapter() {
		// Null items leave the base class's empty list, so count is 0; padding is never assigned
		// and stays 0.
		super(null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(context);
			textView.setPadding(padding, padding, padding, padding);
		} else {
			textView = (TextView) convertView;
		}

		textView.setText(((ContentBean) getItem(position)).content);

		return textView;
	}
}
