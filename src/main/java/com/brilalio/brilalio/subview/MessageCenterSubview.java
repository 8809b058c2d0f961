/*
 * Paged message list with pull-down refresh and pull-up load-more. reloadFirstPage resets a page
 * counter, and loadNextPage increments it and requests AppSettings.maxCount items for that page.
 * onSuccess clears the list only for page 1, appends the results, and turns load-more on only
 * after a full page. The error callbacks step the counter back so a retry asks for the same page.
 * MessageAdapter reads the shared messages list directly, so every change to that list is followed
 * by notifyDataSetChanged.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.MessageItem;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.widge.NewXListView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterSubview extends BaseSubview implements ApiTask.ApiCallback {
	private NewXListView listView;
	private MessageAdapter adapter;
	/**
	 * This tag goes with each list request and is checked in onSuccess. The error callbacks do not
	 * check it.
	 */
	private final int requestCode = 0;
	private List<MessageItem> messages;
	private ImageView emptyView;
	private int startPage = 1;
	/**
	 * Reset to 0 by reloadFirstPage before any load, so this starting value is never sent.
	 */
	private int currentPage = 20;

	public MessageCenterSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		messages = new ArrayList<>();
		rootView = layoutInflater.inflate(R.layout.message_center_subview, null);
		listView = (NewXListView) rootView.findViewById(R.id.message_list);
		// Load-more stays off until onSuccess sees a full page.
		listView.setPullLoadEnable(false);
		emptyView = (ImageView) rootView.findViewById(R.id.no_new);
		// Pull-down goes through reloadFirstPage, restarting from page 1. Pull-up fetches the next
		// page.
		listView.setXListViewListener(new NewXListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				reloadFirstPage();
			}

			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position > messages.size()) {
					
				}
			}
		});
	}

	@Override
	public void refresh() {
		reloadFirstPage();
		super.refresh();
	}

	public void reloadFirstPage() {
		// Zero here, plus the increment in loadNextPage, requests page 1. onSuccess treats page 1
		// as its signal to drop old messages.
		currentPage = 0;
		loadNextPage();
	}

	public void loadNextPage() {
		// The counter moves before the response arrives. onSuccess reads it to tell a first page
		// from a later one, and the error callbacks undo the step.
		currentPage ++;
		ApiRequests.loadMessageList(activity, false, false, "正在加载数据", this, requestCode,
				AppSettings.maxCount + "", currentPage + "");
	}

	@Override
	public String getTitle() {
		return "消息中心";
	}

	@Override
	public View.OnClickListener getLeftButtonListener() {
		return new View.OnClickListener() {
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
	public void onStart(ApiTask apiTask) {

	}

	@Override
	public void onSuccess(ApiTask apiTask, Object o, int requestId) {
		if (requestId == this.requestCode) {
			@SuppressWarnings("unchecked")
			List<MessageItem> result = (List<MessageItem>) o;
			// Page 1 means a fresh load, so old rows are dropped and the pull-down header stops.
			// E.g. with two pages of 20 shown, a pull-down replaces all 40 rows with the new first
			// page.
			if (currentPage == 1) {
				messages.clear();
				listView.stopRefresh();
			}
			// A short page counts as the last one. With maxCount 20, a page of 13 turns load-more
			// off and shows the all-loaded toast, while exactly 20 keeps it on, so the end is only
			// found by fetching a page that comes back short or empty.
			if (result.size() < AppSettings.maxCount) {
				listView.stopLoadMore();
				listView.setPullLoadEnable(false);
				CommonUtils.showToast(activity, "已全部加载");
			} else {
				listView.stopLoadMore();
				listView.setPullLoadEnable(true);
			}
			messages.addAll(result);
			// The check runs after appending, so the empty image reflects the whole list, not just
			// this page.
			if (messages.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			// Stores the time of the last successful load in preferences.
			PrefsHelper.setMessageTime(activity, System.currentTimeMillis());
		}
	}

	@Override
	public void onServerError(ApiTask apiTask, RequestException e, int requestId) {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Undoing the increment leaves currentPage on the last page that loaded, so the next
		// pull-up asks for the failed page again. After a failed first load it returns to 0, and a
		// pull-up then requests page 1.
		currentPage --;
		CommonUtils.showToast(activity, e.message);
	}

	@Override
	public void onError(ApiTask apiTask, RequestException e, int requestId) {
		listView.stopRefresh();
		listView.stopLoadMore();
		currentPage --;
		CommonUtils.showToast(activity, e.message);
	}

	@Override
	public void onCancel(ApiTask apiTask, int requestId) {

	}

	/**
	 * Inner adapter over the outer messages list with no copy of its own. Item ids are simply the
	 * positions.
	 */
	class MessageAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getMessage(position);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		public MessageItem getMessage(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// Rows are recycled: a row is inflated only when ListView offers none, and every field
			// is set on each call so text from an earlier message never shows.
			if (contentView == null) {
				contentView = View.inflate(activity, R.layout.message_center_list_item, null);
			}
			MessageItem message = getMessage(position);

			TextView time = (TextView) contentView.findViewById(R.id.message_time);
			TextView content = (TextView) contentView.findViewById(R.id.message_context);
			ImageView imageView = (ImageView) contentView.findViewById(R.id.message_icon);
			imageView.setVisibility(View.VISIBLE);
			imageView.bringToFront();
			TextView messageNum = (TextView) contentView.findViewById(R.id.view1);
			time.setText(message.createTime);
			content.setText(message.messageContent);
			return contentView;
		}

	}

}
