/*
 * Shows the user's investment records in a pull-to-refresh list, loaded one page at a time through
 * ApiRequests.loadProductAccountList with this class as the callback under request code 0. Both
 * refresh and the pull gesture reset pageIndex and fetch the first page. onSuccess replaces the
 * list for page one and appends for later pages, while the error callbacks roll pageIndex back.
 * Tapping a row stores the chosen ReceiptInfo as a controller attribute and opens the transaction
 * records page.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.ReceiptInfo;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.widge.NewXListView;

import java.util.ArrayList;
import java.util.List;

public class InvestListSubview extends BaseSubview implements ApiTask.ApiCallback {
    private NewXListView listView;
    private InvestListAdapter adapter;
    /**
     * Backing list for the adapter. initView replaces it with a fresh list, and onSuccess clears
     * it or appends to it before notifying the adapter.
     */
    private List<ReceiptInfo> investList = new ArrayList<ReceiptInfo>();
    private final int startIndex = 0;
    /**
     * Number of the last page requested, where 0 means none yet. loadData raises it before each
     * request, so the first page sent is 1.
     */
    private int pageIndex = 0;

    public InvestListSubview(CMMMainActivity activity) {
        super(activity);
    }


    /**
     * Adapter that reads straight from investList; item ids are simply the row positions.
     */
    class InvestListAdapter extends BaseAdapter {
        @Override
        public Object getItem(int i) {
            return getInvestItem(i);
        }

        @Override
        public int getCount() {
            return investList.size();
        }

        public ReceiptInfo getInvestItem(int i) {
            return investList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is inflated anew and filled from its record: name goes to pro_name, title
            // to principal and path to earn.
            View itemView = View
                    .inflate(activity, R.layout.invest_list_item_layout, null);
            ReceiptInfo item = getInvestItem(i);
            TextView proName = (TextView) itemView.findViewById(R.id.pro_name);
            TextView principal = (TextView) itemView.findViewById(R.id.principal);
            TextView earn = (TextView) itemView.findViewById(R.id.earn);
            proName.setText(item.name);
            principal.setText(item.title);
            earn.setText(item.path);
            return itemView;
        }
    }

    @Override
    void initView() {
        investList = new ArrayList<ReceiptInfo>();
        rootView = layoutInflater.inflate(R.layout.invest_list_layout, null);
        listView = (NewXListView) rootView.findViewById(R.id.list_view);
        // 关闭上拉加载更多
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new NewXListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                reloadList();
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        adapter = new InvestListAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        //listView item的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before indexing investList, so a tap
                // reported at position 1 selects the first record.
                getController().putAttribute(ExtraKeys.transationRecorderItem,
                        adapter.getInvestItem(position - 1));
                getController().showPage(PageId.TRANSATIONRECORDS);
            }
        });
    }

    @Override
    public String getTitle() {
        return "投资记录";
    }

    @Override
    public void refresh() {
        // Each time the page is refreshed, the title bar is shown and loading restarts from the
        // first page.
        activity.showTitleBar();
        reloadList();
        super.refresh();
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                getController().popPage();
            }
        };
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        if (requestCode == 0) {
            // The result is cast to a list of ReceiptInfo. A page number of startIndex + 1, that
            // is 1, marks a fresh load, so old rows are dropped and the refresh indicator stops
            // before the new rows are added; later pages just append.
            List<ReceiptInfo> data= (List<ReceiptInfo>) result;
            if (pageIndex == startIndex + 1) {
                investList.clear();
                listView.stopRefresh();
            }
            listView.stopLoadMore();
            // Loading more is switched off again after every success, matching the setting made in
            // initView.
            listView.setPullLoadEnable(false);
            investList.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException e, int requestCode) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Undoes the increment made in loadData so the failed page number is requested again next
        // time; for example, a failed page 2 leaves pageIndex at 1.
        pageIndex--;
        CommonUtils.showToast(activity,e.message);
    }

    @Override
    public void onError(ApiTask task, RequestException e, int requestCode) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Same stop, rollback and message as onServerError.
        pageIndex--;
        CommonUtils.showToast(activity,e.message);
    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
    /**
     * Raises pageIndex and requests that page with AppSettings.maxCount rows. The refresh argument
     * is passed through as the request's second argument.
     */
    private void loadData(Boolean refresh) {
        pageIndex++;
        ApiRequests.loadProductAccountList(activity, refresh, false, "正在加载数据", this,
                0, pageIndex, AppSettings.maxCount);
    }
    /**
     * Resets to startIndex so the next loadData asks for page 1, which onSuccess treats as a
     * replacement of the whole list.
     */
    private void reloadList() {
        pageIndex = startIndex;
        loadData(true);
    }
}
