/*
 * Lists deal records in rows inflated from deal_record_layout, with a ViewHolder kept as each
 * row's tag. For each record it sets a color from the color type, a signed amount in 元, the title,
 * the time, and a remaining-balance line from the available amount. Every bound field is set on
 * every call, so recycled rows show only the current record.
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
import com.brilalio.brilalio.model.DealRecord;
import com.brilalio.brilalio.util.CommonUtils;

import java.util.List;

public class DealRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int padding = 20;
	private List<DealRecord> records;

	public DealRecordAdapter(Context context, List<DealRecord> records) {
		padding = CommonUtils.dp2px(context, 10.0f);
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means a fresh row; the holder is created once here and read back
		// through getTag on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.deal_record_layout, null);
			holder = new ViewHolder();
			holder.colorButton = (Button) convertView.findViewById(R.id.btn_deal_color);
			holder.balanceText = (TextView) convertView
					.findViewById(R.id.txt_deal_balance);
			holder.dateText = (TextView) convertView.findViewById(R.id.txt_deal_date);
			holder.goodsText = (TextView) convertView
					.findViewById(R.id.txt_deal_goods);
			holder.extractText = (TextView) convertView
					.findViewById(R.id.txt_deal_extract);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The record's getColorType picks the color: 1 red, 2 blue, anything else gray. Color is
		// chosen separately from the sign.
		if (records.get(position).getColorType() == 1) {
			holder.colorButton.setBackgroundResource(R.color.award_red);
			holder.goodsText.setTextColor(context.getResources().getColor(R.color.award_word_red));
		} else if(records.get(position).getColorType()==2){
			holder.goodsText.setTextColor(context.getResources().getColor(R.color.award_word_blue));
			holder.colorButton.setBackgroundResource(R.color.award_blue);

		}else{
			holder.goodsText.setTextColor(context.getResources().getColor(R.color.award_gray));
			holder.colorButton.setBackgroundResource(R.color.award_gray);
		}
		// getPlus picks the sign; getAmount is the amount shown in 元.
		if (records.get(position).getPlus()) {
			// Example: plus true and amount 100 give +100元; with color type 2 that text is blue,
			// with type 5 it is gray. The amount is joined as returned, with no formatting.
			holder.goodsText.setText("+" + records.get(position).getAmount() + "元");
		} else {
			holder.goodsText.setText("-" + records.get(position).getAmount() + "元");
		}
		// The title fills the extract text, the time the date text, and the available amount the
		// remaining balance line.
		holder.extractText.setText( records.get(position).getTitle());
		holder.dateText.setText(records.get(position).getTime());
		// For an available amount of 250 the line reads 剩余250元.
		holder.balanceText.setText("剩余"+records.get(position).getAvailableAmount()+"元");

		return convertView;
	}

	/**
	 * Holds the row's views so getView looks each one up only once per inflated row.
	 */
	public final class ViewHolder {
		TextView balanceText;
		TextView extractText;
		TextView dateText;
		Button colorButton;
		TextView goodsText;

	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a record id.
		return position;
	}
}
