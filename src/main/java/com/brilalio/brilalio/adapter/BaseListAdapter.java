/*
 * Base for simple text adapters: holds a context, an inflater and a list of Serializable items,
 * and answers count, item and id from that list. Subclasses override getView to build the rows.
 */
package com.brilalio.brilalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter extends BaseAdapter {
	protected Context context;
	protected List<? extends Serializable> items = new ArrayList<Serializable>();
	protected LayoutInflater inflater ;

	public BaseListAdapter(Context context, List<? extends Serializable> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// A null list is ignored, keeping the empty default (count 0) or the previous list.
		if (items != null) {
			this.items = items;
		}
	}

	/**
	 * Swaps the list without notifying; call notifyDataSetChanged afterwards for the view to
	 * redraw.
	 */
	public void setItems(List<? extends Serializable> items) {
		if (items != null) {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
