/*
 * Shows a paged list of prizes that can be exchanged for points (钱豆), with every loaded page held
 * in one list that backs the adapter. A refresh, whether from refresh() or a pull-down, resets the
 * page counter so that loadData asks for page 1. Each pull-up asks for the next page. Replies
 * arrive in onSuccess, which replaces the rows for page 1, appends them for later pages and
 * decides whether pull-up stays on. The error callbacks roll the counter back so the failed page
 * can be asked for again.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.GoodListItem;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.NewXListView;

import java.util.ArrayList;
import java.util.List;

/**【我的钱豆】兑换列表页*/
public class ExchangeListPage extends BaseSubview implements ApiTask.ApiCallback, NewXListView.OnXListViewListener{

    /**
     * FIRST_PAGE is the page number whose reply replaces the list; START_PAGE is the counter's
     * resting value, so the first loadData asks for 0+1 = 1.
     */
    private final Integer FIRST_PAGE = 1;
    private final Integer START_PAGE = 0;
    /**
     * Number of the last page requested; it is raised before each request and lowered again when
     * the request fails.
     */
    private Integer pageIndex = START_PAGE;

    private NewXListView listView;
    /**
     * Rows of every page loaded so far, in server order; the adapter reads straight from this
     * list.
     */
    private List<GoodListItem> items;
    private ExchangeAdapter adapter;

    public ExchangeListPage(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        // The list is created before the adapter is attached because the adapter's getCount reads
        // its size whenever the list view asks for rows.
        items = new ArrayList<GoodListItem>();
        rootView = layoutInflater.inflate(R.layout.good_list, null);
        listView = (NewXListView) rootView.findViewById(R.id.good_list);
        // This page receives the pull-down (onRefresh) and pull-up (onLoadMore) gestures.
        listView.setXListViewListener(this);
        adapter = new ExchangeAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void refresh() {
        // Starts a fresh page-1 request before the base refresh runs.
        onRefresh();
        super.refresh();
    }

    @Override
    public String getTitle() {
        return "我的钱豆";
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
    public View.OnClickListener getRightButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exchange-record page that the right button's label names.
                getController().showPage(PageId.MYINTEGRALEXCHANGELIST);
            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public String getRightButtonText() {
        return "兑换记录";
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        // Request code 0 is the prize list sent by loadData; the reply's data.list holds one page
        // of rows.
        if(requestCode == 0){
            //获取商品列表
            JSONArray jsonArray = ((ApiResult) result).json.getJSONObject("data").getJSONArray("list");
            // A missing list is treated as an empty page, so a refresh still clears old rows and
            // pull-up is turned off.
            if(jsonArray == null){
                jsonArray = new JSONArray();
            }
            //刷新之后清空列表数据
            if (pageIndex.intValue() == FIRST_PAGE){
                items.clear();
            }
            //如果列表数量少于每页数量，不能上拉加载
            if(jsonArray.size()< AppSettings.maxCount){
                listView.setPullLoadEnable(false);
            }else {
                listView.setPullLoadEnable(true);
            }
            // Both indicators are stopped because the reply does not say which gesture started the
            // request.
            listView.stopLoadMore();
            listView.stopRefresh();
            for(int i = 0; i < jsonArray.size(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each row takes the id, prize name, description and needed points from the JSON,
                // with an empty string as the last argument.
                GoodListItem item = new GoodListItem(jsonObject.getString("id"), jsonObject.getString("prizeName"),
                        jsonObject.getString("prizeDesc"), jsonObject.getString("needScore"), "");
                items.add(item);
            }
            // The one adapter is told of every response, so a loaded page keeps the list's position.
            adapter.notifyDataSetChanged();
        }

        if(requestCode == 2){
            CommonUtils.showToast(activity, "兑换成功！");
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException ex, int requestCode) {
        listView.stopLoadMore();
        listView.stopRefresh();
        // Undoes loadData's increment so the next pull-up asks for the same page again; after a
        // failed refresh the counter returns to 0.
        pageIndex = pageIndex-1;
        CommonUtils.showToast(activity, ex.message);
    }

    @Override
    public void onError(ApiTask task, RequestException ex, int requestCode) {
        listView.stopLoadMore();
        listView.stopRefresh();
        // Handled the same way as onServerError: both indicators stop, the page is rolled back and
        // the message is shown.
        pageIndex = pageIndex-1;
        CommonUtils.showToast(activity, ex.message);
    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    private void loadData(boolean byPullDown){
        // Incremented before the call: a refresh requests page 1 and each load-more the next page.
        // Request code 0 is what onSuccess matches.
        pageIndex = pageIndex+1;
        ApiRequests.loadPrizeList(activity, byPullDown, false, "加载数据中...", this,
                0, pageIndex, AppSettings.maxCount);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 lets loadData step to page 1, which onSuccess treats as a replacement of
        // the list.
        pageIndex = 0;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // Keeps pageIndex as it is, so loadData moves on to the page after the last one asked for.
        loadData(false);
    }

    /**
     * Adapter over the page's items list; positions are list indexes and also serve as item ids.
     */
    class ExchangeAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public GoodListItem getItemAt(int i) {
            return items.get(i);
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated for every position, so a divider hidden below cannot carry
            // over to another row.
            View itemView = View.inflate(activity, R.layout.good_list_item, null);
            final GoodListItem currentItem = getItemAt(i);
            TextView name = (TextView)itemView.findViewById(R.id.name);
            TextView count = (TextView) itemView.findViewById(R.id.count);
            Button buy = (Button) itemView.findViewById(R.id.buy);
            name.setText(currentItem.name);
            // The second line is the item's detail followed by a suffix meaning the minimum points
            // needed to exchange.
            count.setText(currentItem.detail+"钱豆起兑");
            // Only the last row hides its divider, so no line is drawn under the end of the list.
            if(i == items.size()-1){
                itemView.findViewById(R.id.diver).setVisibility(View.INVISIBLE);
            }
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return itemView;
        }
    }
}
