/*
 * Lists a user's vouchers in rows inflated from my_voucher_sub1, with a holder cached as each
 * row's tag. Each voucher's expired flag picks the row's look, its end-date suffix and whether a
 * usage limit shows; type, ￥ value and name are set for every row. Both branches set the same
 * background, color and limit fields, so recycled rows carry nothing over from an earlier voucher.
 */
package com.brilalio.brilalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalio.brilalio.R;
import com.brilalio.brilalio.model.MyVoucher;
import com.brilalio.brilalio.util.CommonUtils;

import java.util.List;

public class VoucherSubAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int padding = 20;
	private List<MyVoucher> items;

	public VoucherSubAdapter(Context context, List<MyVoucher> items) {
		padding = CommonUtils.dp2px(context, 10.0f);
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// item and items.get(position) refer to the same voucher; both forms are used below.
		MyVoucher item = items.get(position);
		final VoucherSubViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_voucher_sub1, null);
			holder = new VoucherSubViewHolder();
			holder.ticketType = (TextView) convertView.findViewById(R.id.tv_ticketType);
			holder.value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.ticketName = (TextView) convertView.findViewById(R.id.tv_ticketName);
			holder.endDate = (TextView) convertView.findViewById(R.id.tv_endDate);
			holder.voucherLayout = (RelativeLayout) convertView.findViewById(R.id.rv_myvoucher1);
			holder.useLimit = (TextView)convertView.findViewById(R.id.tv_useLimit);
			convertView.setTag(holder);
		} else {
			holder = (VoucherSubViewHolder) convertView.getTag();
		}
		// Expired rows get the second background, gray value and "已过期" and clear the usage limit
		// text; only unexpired rows set it.
		if (items.get(position).expired) {
			holder.endDate.setText(items.get(position).getEndDate() + "已过期");
			holder.voucherLayout.setBackgroundResource(R.drawable.voucher_list_bg2);
			holder.value.setTextColor(context.getResources().getColor(R.color.award_gray));
			holder.useLimit.setText("");
		} else {
			holder.endDate.setText(items.get(position).getEndDate() + "到期");
			holder.voucherLayout.setBackgroundResource(R.drawable.voucher_list_bg);
			holder.value.setTextColor(context.getResources().getColor(R.color.award_red));
			
			
			
			String str = "";
			// Min and max days of 30 and 30 give 仅限投资30天产品; 30 and 90 give 投资30至90天产品; 30 and 365
			// give 投资30天（含）以上产品.
			if (item.getMinDays() == item.getMaxDays()) {
				str = "仅限投资"+items.get(position).getMinDays() + "天产品";
			} else if (item.getMaxDays() != 365) {
				str = "投资"+item.getMinDays() + "至"+ item.getMaxDays() + "天产品";
			} else {
				str = "投资"+items.get(position).getMinDays() + "天（含）以上产品";
			}
			// The limit text puts the minimum amount on the first line and the day rule on the
			// second.
			holder.useLimit.setText("起投金额"+items.get(position).getMinAmount()+"元\n" + str);
			
		}

		holder.ticketType.setText(items.get(position).getTicketType());
		
		// getValue must be numeric text or Float.valueOf throws; a whole value such as "10.0"
		// shows ￥10, and a fractional "10.5" shows the string as given.
		float amount = Float.valueOf(items.get(position).getValue());
		int integer = (int)amount;
		if (amount - integer > 0) {
			holder.value.setText("￥" + items.get(position).getValue());
		}
		else {
			holder.value.setText("￥" + integer);
		}

		holder.ticketName.setText(items.get(position).getTicketName());

		return convertView;
	}

	public final class VoucherSubViewHolder {
		TextView ticketType;
		TextView value;
		TextView ticketName;
		TextView endDate;
		RelativeLayout voucherLayout;
		TextView useLimit;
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
		// The id is the position, not a voucher id.
		return position;
	}
}
