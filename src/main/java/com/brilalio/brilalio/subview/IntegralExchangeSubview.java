/*
 * Shows the user's integral exchange records as a paged list. initView builds the list, header and
 * adapter, then calls onRefresh, which resets pageNumber so that loadPage requests page 1 with
 * this subview as the callback. onSuccess appends each returned page to the shared records array,
 * which the adapter reads directly, and clears it first when page 1 arrives. The two error
 * callbacks step pageNumber back, so the next pull asks for the same page again.
 */
package com.brilalio.brilalio.subview;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.NewXListView;

//Integral exchange activity
public class IntegralExchangeSubview extends BaseSubview implements ApiCallback,
        NewXListView.OnXListViewListener {

    //display exchange record list
    private NewXListView recordListView;

    //display empty view when appears not exists exchange record
    private ImageView emptyView;

    //additional display info
    View headerView;

    //exchange record adapter
    private ExchangeRecordAdapter recordAdapter;

    /**
     * Holds every loaded page in request order; the adapter indexes it directly, so it must be
     * notified after each change.
     */
    private JSONArray records;

    public IntegralExchangeSubview(CMMMainActivity activity) {
        super(activity);
    }

    /**
     * Number of the last page requested: 0 before any request, raised before each request and
     * lowered again on failure.
     */
    private Integer pageNumber = 0;

    //override the parent initView() method to build the subview
    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.my_integral_exchange_list, null);
        emptyView = (ImageView) rootView.findViewById(R.id.empty_view);
        recordListView = (NewXListView) rootView.findViewById(R.id.listview);
        recordListView.setXListViewListener(this);
        headerView = View.inflate(activity, R.layout.intgeral_exchange_list_header, null);
        recordListView.addHeaderView(headerView);
        records = new JSONArray();
        recordAdapter = new ExchangeRecordAdapter();
        recordListView.setAdapter(recordAdapter);
        // 加载第一页的数据
        onRefresh();
    }

    //override the parent getTitle() method to define a title bar for the activity
    public String getTitle() {
        return "积分兑换记录";
    }

    //override the parent refresh() method
    @Override
    public void refresh() {
        super.refresh();
    }

    //define leftButton click feature
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().popPage();
            }
        };
    }

    //override the parent getLeftButtonText() to define a leftButton name for the activity
    public String getLeftButtonText() {
        return "返回";
    }

    //called when the request starts
    @Override
    public void onStart(ApiTask task) {

    }

    //handle the data sent by the server
    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        // A missing list is treated as an empty page; the data object itself is expected to be
        // present.
        JSONArray jsonArray=((ApiResult)result).json.getJSONObject("data").getJSONArray("list");
        if(jsonArray == null){
            jsonArray = new JSONArray();
        }
        // Old rows are dropped only when page 1's response arrives, so the previous list stays
        // visible while a refresh is running.
        if (pageNumber== 1) {
            records.clear();
        }
        // 条数小于每页条数，说明没有更多数据了
        if (jsonArray.size() < AppSettings.maxCount) {
            // A short page means the end was reached; with maxCount 10, a page of 7 disables
            // load-more, while a full page of 10 keeps it enabled.
            recordListView.setPullLoadEnable(false);
        } else {
            recordListView.setPullLoadEnable(true);
        }
        // Both are stopped because the same handler serves refresh and load-more responses.
        recordListView.stopRefresh();
        recordListView.stopLoadMore();

        records.addAll(jsonArray);
        // Emptiness is judged on all accumulated records, not only on this page, and the header is
        // hidden along with the list.
        if(records.size() ==  0){
            emptyView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onServerError(ApiTask task, RequestException exception, int requestCode) {
        recordListView.stopRefresh();
        recordListView.stopLoadMore();
        // Undoes the increment from loadPage; after a failed refresh pageNumber returns to 0, so
        // the next load-more requests page 1 and clears the list.
        pageNumber--;
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onError(ApiTask task, RequestException exception, int requestCode) {
        recordListView.stopRefresh();
        recordListView.stopLoadMore();
        pageNumber--;
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    //write the defined listView data adapter
    class ExchangeRecordAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getRecord(position);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        /**
         * Each list element is cast to a JSONObject.
         */
        public JSONObject getRecord(int position) {
            return (JSONObject) records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 定义listview item显示
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = View.inflate(activity, R.layout.integeral_exchange_list_item, null);
            final JSONObject item = getRecord(position);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            TextView timeView = (TextView) view.findViewById(R.id.time);
            TextView statusView = (TextView) view.findViewById(R.id.status);
            nameView.setText(item.getString("prizeName"));
            String time = item.getString("prizeTime");
            // A blank time leaves the layout's default text in place.
            if(!TextUtils.isEmpty(time)){
                timeView.setText(time);
            }

            statusView.setText(item.getString("status"));
            return view;
        }

    }

    // 加载数据
    private void loadPage(boolean showLoading) {
        // Raised before the request so that onSuccess compares the page in flight against 1.
        pageNumber++;
        ApiRequests.requestExchangeRecords(activity, showLoading, false, "正在加载数据", this, 0, pageNumber, AppSettings.maxCount);
    }

    // 刷新
    @Override
    public void onRefresh() {
        // Reset so that the following increment yields page 1.
        pageNumber = 0;
        loadPage(true);
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Loads the next page without a loading indicator.
        loadPage(false);
    }

}
