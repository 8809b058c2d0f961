/*
 * Lists activities page by page in a pull-to-refresh list and opens an activity's link in the web
 * view page when it is tapped. requestData increments pageIndex before each request; onSuccess
 * clears the list only when the reply is for page 1, and both error callbacks decrement pageIndex
 * again. The adapter, the item click listener and onSuccess all work on the same items list, so
 * rows change only through that shared list followed by notifyDataSetChanged. Each successful load
 * also stores the current time through PrefsHelper.
 */
package com.brilalio.brilalio.subview;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.LinkType;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.model.DetailItem;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.widge.NewXListView;
import com.brilalio.brilalio.widge.NewXListView.OnXListViewListener;
import com.brilalio.brilalio.widge.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityCenterSubview extends BaseSubview implements
		ApiCallback, OnXListViewListener {

	private NewXListView listView;
	private ActivityAdapter adapter;
	private ImageView emptyView;

	/**
	 * Shared with ActivityAdapter and the click listener; onSuccess appends to it in place instead
	 * of replacing it.
	 */
	private List<DetailItem> items;
	/**
	 * Holds the number of the page last requested; 0 means nothing has been requested since the
	 * last reset.
	 */
	private Integer pageIndex = 0;

	public ActivityCenterSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		items = new ArrayList<DetailItem>();

		rootView = layoutInflater.inflate(R.layout.activity_center_subview,
				null);
		listView = (NewXListView) rootView.findViewById(R.id.activity_list);
		emptyView = (ImageView) rootView.findViewById(R.id.empty);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setDividerHeight(15);
		// The adapter is built from this second list, so items and the adapter's list are the same
		// object from here on; assigning a new list to items later would split them.
		items = new ArrayList<DetailItem>();

		adapter = new ActivityAdapter(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions from the list view are one greater than the index into items, so the
				// row at position 1 is items.get(0).
				DetailItem item = items.get(position - 1);
				// icon holds the activity's "url" field and value its "name", so only activities
				// that have a URL open the web view, titled with their name.
				if (item.icon != null) {
					getController().putAttribute(ExtraKeys.webviewTitle, item.value);
					getController().putAttribute(ExtraKeys.webviewUrl, item.icon);
					getController().putAttribute(ExtraKeys.webviewType, LinkType.URL);
					getController().showPage(PageId.WEBVIEW);

				}

			}

		});

	}

	@Override
	public void refresh() {
		// onRefresh resets pageIndex to 0 before requesting, so every refresh starts again from
		// page 1 and replaces the rows.
		onRefresh();
		super.refresh();

	}

	@Override
	public String getTitle() {
		return "活动中心";
	}

	@Override
	public OnClickListener getLeftButtonListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				getController().popPage();

			}
		};
	}

	@Override
	public String getLeftButtonText() {

		return "返回";
	}

	@Override
	public void onStart(ApiTask task) {

	}

	@Override
	public void onSuccess(ApiTask task, Object object, int requestCode) {
		// Reads data.list from the JSON reply; a missing list is treated as empty so the steps
		// below still run.
		JSONArray jsonArray = ((ApiResult) object).json.getJSONObject("data").getJSONArray(
				"list");
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}
		// A page-1 reply replaces the rows and ends the pull-down indicator; any later page
		// appends and ends the load-more footer.
		if (pageIndex == 1) {
			items.clear();
			listView.stopRefresh();
		} else {
			listView.stopLoadMore();
		}
		// An empty page shows the "nothing more" toast, but the empty view below is shown only if
		// no rows are left at all.
		if (jsonArray.size() == 0) {
			Toast.makeText(activity, "已全部加载，没有更多了", Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String url = jsonObject.getString("url");
			// Fields are stored as picPath → key, name → value, url → icon and status → link;
			// getView and the click listener read them under those names.
			DetailItem item = new DetailItem(jsonObject.getString("picPath"),
					jsonObject.getString("name"), url, jsonObject.getString("status"));
			items.add(item);
		}
		// On page 1, e.g., an empty reply clears items and shows the empty image; an empty later
		// page keeps the rows already shown.
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		PrefsHelper
				.setActivityTime(activity, System.currentTimeMillis());

	}

	@Override
	public void onServerError(ApiTask task, RequestException exception,
			int requestCode) {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Undoes the increment made by requestData, so the next request asks for the same page
		// again.
		pageIndex--;
		CommonUtils.showToast(activity, exception.message);

	}

	@Override
	public void onError(ApiTask task, RequestException exception,
			int requestCode) {
		listView.stopRefresh();
		listView.stopLoadMore();
		pageIndex--;
		CommonUtils.showToast(activity, exception.message);
	}

	@Override
	public void onCancel(ApiTask task, int requestCode) {

	}

	private void requestData(boolean loadingDialog) {
		// Increments first, so after onRefresh sets 0 the request is for page 1, which is the
		// value onSuccess checks before clearing.
		pageIndex++;
		ApiRequests.loadActivityList(activity, loadingDialog, false,
				"正在加载数据", this, 0, AppSettings.maxCount, pageIndex);
	}

	class ViewHolder {
		SmartImageView image;
		TextView nameView;
		TextView statusView;
	}

	class ActivityAdapter extends BaseAdapter {
		private List<DetailItem> items;

		public ActivityAdapter(List<DetailItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public DetailItem getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(activity,
						R.layout.activity_center_list_item, null);
				holder.image = (SmartImageView) convertView
						.findViewById(R.id.activity_img);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.ativity_name);
				holder.statusView = (TextView) convertView
						.findViewById(R.id.ativity_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Sizes each image from the screen width at a 640:280 ratio; on a 1080-pixel-wide
			// screen the width is (int)(1080 × 0.9025) = 974 and the height 974 × 280 / 640 = 426
			// in integer division.
			ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
			lp.width = (int) (CommonUtils.getWidthPixels(convertView
					.getContext()) * 0.95 * 0.95);
			lp.height = lp.width * 280 / 640;
			holder.image.setLayoutParams(lp);
			DetailItem item = getItemAt(position);
			holder.image.setBg(true);
			holder.image.setImageUrl(item.key);
			holder.nameView.setText(item.value);
			// link holds the status string: null shows the literal text "null" in black,
			// "PROGREESING" the in-progress label in black, and "HAS_END" or any other value the
			// ended label in light grey.
			if (item.link == null) {
				holder.statusView.setText("null");
				holder.statusView.setTextColor(Color.parseColor("#000000"));
			} else if (item.link.equals("PROGREESING")) {
				holder.statusView.setText("进行中");
				holder.statusView.setTextColor(Color.parseColor("#000000"));
			}  else if (item.link.equals("HAS_END")) {
				holder.statusView.setText("已结束");
				holder.statusView.setTextColor(Color.parseColor("#e0e0e0"));
			} else {
				holder.statusView.setText("已结束");
				holder.statusView.setTextColor(Color.parseColor("#e0e0e0"));
			}
			return convertView;

		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh and refresh() both come through here, and the true argument passes a
		// loading dialog flag to the request.
		pageIndex = 0;
		requestData(true);

	}

	@Override
	public void onLoadMore() {
		// Pulling up never fetches a further page; it only shows the toast and closes the footer.
		Toast.makeText(activity, "已全部加载，没有更多了", Toast.LENGTH_SHORT).show();
		listView.stopLoadMore();

	}

}
