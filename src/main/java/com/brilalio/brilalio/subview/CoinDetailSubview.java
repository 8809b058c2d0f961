/*
 * Shows a paged list of coin score records plus the available score total. onRefresh resets pageNo
 * to 0 and loadData increments it before each request, so a refresh always asks for page 1 and
 * each onLoadMore asks for the next page; onSuccess clears the list when pageNo is 1 and otherwise
 * appends. Both error callbacks step pageNo back so the failed page is asked for again next time.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.adapter.AwardDetailAdapter;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.AwardItem;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.NewXListView;

import java.util.ArrayList;
import java.util.List;

//金币明细
public class CoinDetailSubview extends BaseSubview implements ApiTask.ApiCallback, NewXListView.OnXListViewListener {

    /**
     * The "金币明细" (coin details) page: a paged list of score
     * records with the available score total. Every request uses request code 0.
     */
    private  NewXListView listView;
    private  AwardDetailAdapter adapter;
    private  List<AwardItem> items;
    private  TextView totalScoreTv;
    private  ImageView emptyImage;
    /**
     * Last page number requested, 0 meaning none yet; it changes before the reply arrives and
     * onSuccess reads it to decide whether to clear the list.
     */
    private  Integer pageNo = 0;



    public CoinDetailSubview(CMMMainActivity activity) {
        super(activity);
    }



    @Override
    void initView() {
        // items is created before the adapter, which receives it; onSuccess then changes this list
        // and calls notifyDataSetChanged.
        items = new ArrayList<>();
        rootView = layoutInflater.inflate(R.layout.award_detail, null);
        listView = (NewXListView) rootView.findViewById(R.id.listview_award);
        listView.setXListViewListener(this);
        totalScoreTv = (TextView) rootView.findViewById(R.id.txt_money);
        emptyImage = (ImageView) rootView.findViewById(R.id.emptypicture);
        adapter = new AwardDetailAdapter(activity,items);
        listView.setAdapter(adapter);
    }


    @Override
    public void refresh() {
        // Each refresh of the page restarts from page 1 with a blocking request before the base
        // refresh runs.
        onRefresh();
        super.refresh();
    }


    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        return new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                getController().popPage();
            }
        };
    }

    @Override
    public String getTitle() {
        return "金币明细";
    }


    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object o, int requestCode) {

        if (requestCode == 0 ){
            JSONObject result = ((ApiResult)o).json;
            JSONObject data =result.getJSONObject("data");
            JSONArray list= data.getJSONArray("list");

            // A missing list is treated as an empty page, so the size check and loop below still
            // run and an empty first page shows the empty image.
            if (list == null){
                list =new JSONArray();
            }


            // Example: refresh sets pageNo to 0, loadData makes it 1, and this reply clears the
            // old rows before adding page 1; a later load-more makes it 2 and its reply only
            // appends.
            if (pageNo == 1){
                items.clear();
            }

            //判断是否有下一页
            if (list.size() < AppSettings.maxCount){
                listView.setPullLoadEnable(false);
            }else{
                listView.setPullLoadEnable(true);
            }

            listView.stopLoadMore();
            listView.stopRefresh();

            for (int i=0;i <list.size();i++){
                JSONObject record   =list.getJSONObject(i);
                AwardItem item =new AwardItem( record.getString("scoreOperTypeName"),record.getString("createTime"),record.getBoolean("plus"),String.valueOf(record.getIntValue("score")));
                items.add(item);
            }

            // The empty image depends on the whole list, not this page, so an empty later page
            // keeps the rows already shown.
            if (items.size() == 0){
                emptyImage.setVisibility(View.VISIBLE);
            }else{
                emptyImage.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();

            // The total comes from each reply, so it is updated on every page, load-more pages
            // included.
            Integer  totalScore =data.getInteger("availableScore");
            totalScoreTv.setText(String.valueOf(totalScore));

        }

    }

    @Override
    public void onServerError(ApiTask task, RequestException e, int requestCode) {
        listView.stopLoadMore();
        listView.stopRefresh();
        // Undoes the increment from loadData: a failed load-more for page 3 returns pageNo to 2,
        // so the next load-more asks for page 3 again. After a failed refresh pageNo goes back to
        // 0, so the next load-more asks for page 1 and its reply clears the list.
        --pageNo;
        CommonUtils.showToast(activity, e.message);
    }

    @Override
    public void onError(ApiTask task, RequestException e, int requestCode) {
        // Same recovery as onServerError: both list animations stop, pageNo steps back and the
        // message is shown.
        listView.stopLoadMore();
        listView.stopRefresh();
        --pageNo;
        CommonUtils.showToast(activity, e.message);
    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }



    /**
     * isBlocking is true for refresh and false for load-more; it is passed to loadScoreRecords
     * along with pageNo and AppSettings.maxCount.
     */
    private void loadData(boolean isBlocking) {

        ++pageNo;
        ApiRequests.loadScoreRecords(activity, isBlocking, false, "正在加载数据", this, 0, pageNo, AppSettings.maxCount);
    }


    @Override

    public void onRefresh() {
        // Resetting to 0 lets loadData's increment produce page 1, which onSuccess uses as the
        // signal to clear the list.
        pageNo = 0;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }
}
