/*
 * Shows a paged, pull-to-refresh list of recharge records. Each display calls refresh, which
 * resets the page counter and requests page 1. Scrolling to the end requests the next page through
 * loadData. onSuccess replaces the list for page 1 or appends for later pages, then notifies
 * RechargeAdapter, which reads the shared records list directly. Failures step pageIndex back so
 * the same page is requested again, and load-more stays enabled only while the last page came back
 * full.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.RechargeRecord;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.NewXListView;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordSubView extends BaseSubview implements
        ApiCallback {

    /**
     * Page counter before any request; loadData increments before sending, so the first request
     * asks for page 1.
     */
    private final int initialPage = 0;
    private RechargeAdapter adapter;
    /**
     * RechargeAdapter reads this list directly, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<RechargeRecord> records = new ArrayList<RechargeRecord>();
    private int pageIndex = initialPage;
    private NewXListView listView;

    public RechargeRecordSubView(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        records = new ArrayList<RechargeRecord>();
        rootView = layoutInflater.inflate(R.layout.recharge_list_layout, null);
        listView = (NewXListView) rootView.findViewById(R.id.list_view);
        // Load-more starts off and is turned on by onSuccess only after a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new NewXListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        adapter = new RechargeAdapter();
        listView.setAdapter(adapter);
        // The list shows empty_view whenever records is empty, including before the first
        // response.
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
    }

    @Override
    public String getTitle() {
        return "充值记录";
    }

    @Override
    public void refresh() {
        activity.showTitleBar();
        // Every display reloads from page 1 and discards previously loaded pages.
        reload();

        super.refresh();
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        return new View.OnClickListener() {

            public void onClick(View v) {
                getController().popPage();
            }
        };
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object data, int type) {
        // 0 is the type tag loadData passes with the request; responses with any other type are
        // ignored.
        if (type == 0) {
            @SuppressWarnings("unchecked")
            List<RechargeRecord> moreRecords = (List<RechargeRecord>) data;

            // pageIndex is 1 only for a response to reload, so a fresh load replaces the list
            // instead of appending to it. For example, reload sets 0, loadData makes it 1, and
            // this response clears the old records.
            if (pageIndex == 1) {
                records.clear();
                listView.stopRefresh();
            }


            // A page shorter than AppSettings.maxCount is taken as the last one. With maxCount 10,
            // receiving 7 records disables load-more and receiving 10 keeps it on.
            if (moreRecords.size() < AppSettings.maxCount) {
                listView.stopLoadMore();
                listView.setPullLoadEnable(false);
                CommonUtils.showToast(activity, "已全部加载");
            } else {
                listView.stopLoadMore();
                listView.setPullLoadEnable(true);
            }

            records.addAll(moreRecords);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException error, int type) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Undoes the increment in loadData so a retry asks for the same page. If page 3 fails,
        // pageIndex returns to 2 and the next load-more requests 3 again.
        pageIndex = pageIndex - 1;
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onError(ApiTask task, RequestException error, int type) {
        listView.stopRefresh();
        listView.stopLoadMore();
        pageIndex = pageIndex - 1;
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onCancel(ApiTask task, int type) {

    }

    // Requests the next page of recharge records
    private void loadData(Boolean isShowDialog) {
        pageIndex = pageIndex + 1;
        ApiRequests.loadRechargeRecords(activity, isShowDialog, false, "正在加载数据",
                this, 0, "2", AppSettings.maxCount,
                pageIndex);

    }

    // Reloads the list starting from the first page
    private void reload() {
        pageIndex = initialPage;

        loadData(true);
    }

    class RechargeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return getRecord(position);
        }

        public RechargeRecord getRecord(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            convertView = View.inflate(activity, R.layout.recharge_list_item,
                    null);
            RechargeRecord record = getRecord(position);
            TextView statusView = (TextView) convertView
                    .findViewById(R.id.status_tv);
            TextView moneyView = (TextView) convertView
                    .findViewById(R.id.money_tv);
            TextView dateTimeView = (TextView) convertView
                    .findViewById(R.id.date_time_tv);

            // Money is shown with two decimals, so 12.5 becomes "12.50".
            moneyView.setText(String.format("%.02f", record.money));
            dateTimeView.setText(record.dateTime);
            statusView.setText(record.status);

            return convertView;
        }
    }
}
