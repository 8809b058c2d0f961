/*
 * Shows the help-center list, loading it from the server page by page into one list that an
 * adapter renders as title and content rows. A refresh, from refresh() or a pull-down, resets the
 * counter so that loadData asks for page 1, and each pull-up asks for the next page. onSuccess
 * appends the rows, or replaces them for page 1, and sets the empty image and pull-up. The error
 * callbacks roll the counter back. Every reply is handled as the list request, whatever its
 * request code.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.HelpItem;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.NewXListView;

import java.util.ArrayList;
import java.util.List;

/**帮助中心页*/
public class HelpCenterPage extends BaseSubview implements ApiTask.ApiCallback, NewXListView.OnXListViewListener{
    /**
     * Last page requested: 0 before any load, raised in loadData and lowered again when a request
     * fails.
     */
    private Integer pageIndex = 0;

    private NewXListView listView;
    private List<HelpItem> items;
    private HelpAdapter adapter;
    /**
     * Image shown when there are no help rows.
     */
    private ImageView emptyView;

    public HelpCenterPage(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        items = new ArrayList<HelpItem>();
        rootView = layoutInflater.inflate(R.layout.help_center, null);
        emptyView = (ImageView) rootView.findViewById(R.id.empty);
        listView = (NewXListView) rootView.findViewById(R.id.help_list);
        // Gap between rows, in pixels, since setDividerHeight takes a pixel height.
        listView.setDividerHeight(20);
        listView.setXListViewListener(this);
        adapter = new HelpAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public String getTitle() {
        return "帮助中心";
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
    public void refresh() {
        // Requests page 1 before the base refresh runs.
        onRefresh();
        super.refresh();
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }


    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {

        // The reply's data.list holds one page of help entries.
        JSONArray jsonArray = ((ApiResult) result).json.getJSONObject("data").getJSONArray("list");
        listView.stopRefresh();
        listView.stopLoadMore();
        // An empty or missing page leaves the rows, the pull-up setting and the adapter as they
        // were; the empty image appears only if nothing has been loaded yet.
        if(jsonArray==null||jsonArray.size()==0){
            if(items.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        //如果刷新
        if (pageIndex.intValue() == 1) {
            listView.stopRefresh();
            items.clear();
        }
        //列表数量少于每页数量，底部不能加载
        if(jsonArray.size()<AppSettings.maxCount){
            listView.setPullLoadEnable(false);
        }else {
            listView.setPullLoadEnable(true);
        }
        for (int i = 0; i < jsonArray.size(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Each row keeps the title, content and URL; the adapter shows only the title and
            // content.
            HelpItem item = new HelpItem(jsonObject.getString("helpTitle"),
                    jsonObject.getString("helpContent"), jsonObject.getString("helpURL"));
            items.add(item);
        }
        // Hides the empty image once rows exist, for example after an earlier empty refresh showed
        // it.
        if(items.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        // The one adapter is told of each non-empty page, so the list keeps its position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onServerError(ApiTask task, RequestException ex, int requestCode) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Undoes loadData's increment so the next pull-up retries the same page; a failed refresh
        // returns the counter to 0.
        pageIndex = pageIndex-1;
        CommonUtils.showToast(activity, ex.message);
    }

    @Override
    public void onError(ApiTask task, RequestException ex, int requestCode) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Same handling as onServerError.
        pageIndex = pageIndex-1;
        CommonUtils.showToast(activity, ex.message);
    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    private void loadData(boolean byPullDown){
        // The counter is raised before the call so the request carries the new page number.
        pageIndex = pageIndex+1;
        ApiRequests.loadHelpList(activity, byPullDown, false, "正在加载数据", this, 0, pageIndex, AppSettings.maxCount);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes loadData request page 1, which onSuccess treats as a replacement of
        // the list.
        pageIndex = 0;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // Continues from the current counter to the next page.
        loadData(false);
    }

    /**
     * Adapter over items; positions double as item ids.
     */
    class HelpAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public HelpItem getItemAt(int i) {
            return items.get(i);
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when the list supplies one and inflates a new row only when
            // there is none.
            if(view == null){
                view = View.inflate(activity, R.layout.help_item, null);
            }
            HelpItem currentItem = getItemAt(i);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView des = (TextView) view.findViewById(R.id.context_des);
            title.setText(currentItem.title);
            des.setText(currentItem.content);
            return view;
        }
    }
}
