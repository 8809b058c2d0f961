/*
 * Lists vouchers for selection in rows inflated from myvoucher_item, with a holder cached as each
 * row's tag. Each row shows the type, the end date marked 到期, a ￥ value with whole numbers printed
 * without decimals, the name and a usage limit. The row whose id equals selectedId gets the
 * selected radio drawable, and all others get the default one. setSelectedId stores the id that
 * getView compares against.
 */
package com.brilalio.brilalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalio.brilalio.R;
import com.brilalio.brilalio.model.Voucher;
import com.brilalio.brilalio.util.CommonUtils;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int padding = 20;
	private List<Voucher> vouchers;
	private int selectedPosition = -1;
	private String selectedId;

	public VoucherAdapter(Context context, List<Voucher> vouchers) {
		padding = CommonUtils.dp2px(context, 10.0f);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.vouchers = vouchers;
	}

	/**
	 * Only stores the id; rows keep their drawables until the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VoucherViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myvoucher_item, null);
			holder = new VoucherViewHolder();
			holder.ticketType = (TextView) convertView.findViewById(R.id.tv_ticketType);
			holder.value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.ticketName = (TextView) convertView.findViewById(R.id.tv_ticketName);
			holder.endDate = (TextView) convertView.findViewById(R.id.tv_endDate);
			holder.setRadioView((ImageView) convertView.findViewById(R.id.iv_radio_selected));
			holder.payRadioLayout = (LinearLayout) convertView.findViewById(R.id.ll_pay_radio_selected);
			holder.useLimit = (TextView) convertView.findViewById(R.id.tv_useLimit);
			convertView.setTag(holder);
		} else {
			holder = (VoucherViewHolder) convertView.getTag();
		}
		Voucher voucher = vouchers.get(position);
		holder.ticketType.setText(voucher.getTicketType());
		holder.endDate.setText(voucher.getEndDate() + "到期");

		// getValue must be numeric text or Float.valueOf throws; "20.0" shows ￥20, and "20.5"
		// shows ￥20.5.
		float amount = Float.valueOf(voucher.getValue());
		int integer = (int)amount;
		if (amount - integer > 0) {
			holder.value.setText("￥" + voucher.getValue());
		}
		else {
			holder.value.setText("￥" + integer);
		}
		holder.value.setTextColor(context.getResources().getColor(R.color.award_red));
		holder.ticketName.setText(voucher.getTicketName());
		
		// A null minimum amount shows 0; otherwise the double is truncated, so "100.99" shows 100.
		// Unlike the other voucher adapters, the day text always reads as a minimum, whatever the
		// maximum.
		String amountStr = vouchers.get(position).getMinAmount();
		int minAmount = 0;
		if (amountStr != null) {
			double minAmountValue = Double.valueOf(amountStr);
			minAmount = (int)minAmountValue;
		}
		holder.useLimit.setText("起投金额"+ minAmount +"元\n投资"+vouchers.get(position).getMinDays()+"天（含）以上产品");
		
		// The else branch resets the drawable, since a recycled row may still show the selected
		// state of another voucher; a null selectedId selects no row.
		if (selectedId != null && selectedId.equals(voucher.getId())) {
			holder.getRadioView().setBackgroundResource(R.drawable.pay_radio_selected);
		} else {
			holder.getRadioView().setBackgroundResource(R.drawable.pay_radio_default);
		}
		return convertView;
	}

	/**
	 * Caches the row's views; the radio image is reached through its getter and setter.
	 */
	public final class VoucherViewHolder {
		TextView ticketType;
		TextView value;
		TextView ticketName;
		TextView endDate;
		LinearLayout payRadioLayout;
		TextView useLimit;
		private ImageView radioView;
		public ImageView getRadioView() {
			return radioView;
		}
		public void setRadioView(ImageView radioView) {
			this.radioView = radioView;
		}
	}



	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
