/*
 * Lists used vouchers in rows inflated from my_voucher_sub2, with a holder cached as each row's
 * tag. Each row shows the type, a ￥ value with whole numbers printed without decimals, the name,
 * the end date marked 已用, and a usage limit built from the minimum amount and the day range. The
 * value text is always gray.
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

public class UsedVoucherAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int padding = 20;
	private List<MyVoucher> items;

	public UsedVoucherAdapter(Context context, List<MyVoucher> items) {
		padding = CommonUtils.dp2px(context, 10.0f);
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyVoucher item = items.get(position);
		final UsedVoucherViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_voucher_sub2, null);
			holder = new UsedVoucherViewHolder();
			holder.ticketType = (TextView) convertView.findViewById(R.id.tv_ticketType);
			holder.value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.ticketName = (TextView) convertView.findViewById(R.id.tv_ticketName);
			holder.endDate = (TextView) convertView.findViewById(R.id.tv_endDate);
			holder.useLimit = (TextView) convertView.findViewById(R.id.tv_useLimit);
			holder.voucherLayout = (RelativeLayout) convertView.findViewById(R.id.rv_myvoucher2);
			convertView.setTag(holder);
		} else {
			holder = (UsedVoucherViewHolder) convertView.getTag();
		}
		holder.value.setTextColor(context.getResources().getColor(R.color.award_gray));
		holder.ticketType.setText(items.get(position).getTicketType());
		// getValue must be numeric text, since Float.valueOf throws on anything else. Example:
		// "50.0" truncates to 50 with no remainder and shows ￥50, while "12.5" leaves 0.5 and
		// shows the string as given, ￥12.5.
		float amount = Float.valueOf(items.get(position).getValue());
		int integer = (int)amount;
		if (amount - integer > 0) {
			holder.value.setText("￥" + items.get(position).getValue());
		}
		else {
			holder.value.setText("￥" + integer);
		}
		holder.ticketName.setText(items.get(position).getTicketName());
		holder.endDate.setText(items.get(position).getEndDate() + "已用");
		
		String str = "";
		// Equal min and max days give a single-term text. A max other than 365 gives a range, so
		// 30 and 90 give 投资30至90天产品. A max of exactly 365 gives an open-ended minimum.
		if (item.getMinDays() == item.getMaxDays()) {
			str = "仅限投资"+items.get(position).getMinDays() + "天产品";
		} else if (item.getMaxDays() != 365) {
			str = "投资"+item.getMinDays() + "至"+ item.getMaxDays() + "天产品";
		} else {
			str = "投资"+items.get(position).getMinDays() + "天（含）以上产品";
		}
		
		
		// The minimum amount goes first on its own line, followed by the day rule.
		holder.useLimit.setText("起投金额"+items.get(position).getMinAmount()+"元\n" + str);
		
		return convertView;
	}

	public final class UsedVoucherViewHolder {
		TextView ticketType;
		TextView value;
		TextView ticketName;
		TextView endDate;
		TextView useLimit;
		RelativeLayout voucherLayout;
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
}
