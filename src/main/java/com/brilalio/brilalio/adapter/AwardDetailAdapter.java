/*
 * Lists award entries in rows inflated from award_detail_layout, caching the row views in a
 * ViewHolder kept as the row's tag so recycled rows skip findViewById. Each row shows a signed
 * amount colored by direction, plus the charge and date text.
 */
package com.brilalio.brilalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brilalio.brilalio.R;
import com.brilalio.brilalio.model.AwardItem;
import com.brilalio.brilalio.util.CommonUtils;

import java.util.List;

public class AwardDetailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int padding = 20;
	private List<AwardItem> items;

	public AwardDetailAdapter(Context context, List<AwardItem> items) {
		padding = CommonUtils.dp2px(context, 10.0f);
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means a fresh row: inflate it and attach a new holder; otherwise
		// reuse the holder stored by setTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.award_detail_layout, null);
			holder = new ViewHolder();
			holder.colorButton = (Button) convertView.findViewById(R.id.btn_color);
			holder.chargeText = (TextView) convertView
					.findViewById(R.id.txt_award_charge);
			holder.dateText = (TextView) convertView.findViewById(R.id.txt_award_date);
			holder.goodsText = (TextView) convertView
					.findViewById(R.id.txt_award_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Income rows read +amount in red with a red marker, others -amount in blue; for an amount
		// of 30 that is +30 or -30. Both branches set the text color and the background, so
		// recycled rows never keep the previous item's colors.
		if (items.get(position).isIncome()) {
			holder.goodsText.setTextColor(context.getResources().getColor(R.color.award_word_red));
			holder.goodsText.setText("+" + items.get(position).getAmount());
			holder.colorButton.setBackgroundResource(R.color.award_red);
		} else {
			holder.goodsText.setTextColor(context.getResources().getColor(R.color.award_word_blue));
			holder.goodsText.setText("-" + items.get(position).getAmount());
			holder.colorButton.setBackgroundResource(R.color.award_blue);
		}
		holder.chargeText.setText(items.get(position).getCharge());
		holder.dateText.setText(items.get(position).getDate());

		return convertView;
	}

	public final class ViewHolder {
		Button colorButton;
		TextView chargeText;
		TextView dateText;
		TextView goodsText;
		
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
		// The id is the position, so ids do not follow an item when the list changes.
		return position;
	}
}
