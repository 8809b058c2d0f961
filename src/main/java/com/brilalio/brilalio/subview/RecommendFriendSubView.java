/*
 * Shows the user's invitation summary and a paged list of invited friends. refresh resets the page
 * counter and requests page 1, and load-more requests later pages through loadData. onSuccess
 * fills the three summary labels, turns each element of the response's list into a
 * RecommendedFriend added to friends, and toggles the empty notice. It then hands friends to
 * FriendAdapter. A failed request steps pageIndex back so the same page is requested again.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.RecommendedFriend;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.NewXListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendSubView extends BaseSubview implements
        ApiCallback {

    /**
     * Type tag sent with each list request; onSuccess ignores responses with any other type.
     */
    private final int requestType = 2;
    private final int initialPage = 0;
    private FriendAdapter adapter;
    /**
     * Accumulates all loaded pages. After the first success the adapter holds this same list
     * instance.
     */
    private List<RecommendedFriend> friends = new ArrayList<RecommendedFriend>();

    private TextView totalView;
    private TextView friendCountView;
    private TextView awardMoneyView;
    private TextView emptyNoticeView;

    private int pageIndex = initialPage;
    private NewXListView listView;

    public RecommendFriendSubView(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        friends = new ArrayList<RecommendedFriend>();
        rootView = layoutInflater.inflate(R.layout.my_recommendfriend_subview,
                null);

        totalView = (TextView) rootView.findViewById(R.id.awrad_num);
        friendCountView = (TextView) rootView.findViewById(R.id.friend_num);
        awardMoneyView = (TextView) rootView.findViewById(R.id.award_money);
        emptyNoticeView = (TextView) rootView.findViewById(R.id.notice_tv);

        listView = (NewXListView) rootView.findViewById(R.id.myrecommendlist);
        // Load-more stays off until a response brings a full page.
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
        adapter = new FriendAdapter();
        // The adapter starts with its own empty list and shows nothing until onSuccess passes it
        // friends.
        listView.setAdapter(adapter);
    }

    @Override
    public String getTitle() {
        return "邀请好友记录";
    }

    @Override
    public void refresh() {
        activity.showTitleBar();
        reload();
        super.refresh();
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {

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
        if (type == requestType) {
            // In the response, data.list holds the friends, while data.recommendamount, data.total
            // and data.recommendnum feed the summary labels.
            ApiResult result = (ApiResult) data;
            JSONObject json = result.json.getJSONObject("data");
            JSONArray jsonArray = json.getJSONArray("list");
            String amount = json.getString("recommendamount");
            String total = json.getString("total");
            String count = json.getString("recommendnum");

            // If a field is missing, its label keeps its previous text.
            if (amount != null) {
                awardMoneyView.setText("奖励金额：" + amount);
            }

            if (total != null) {
                totalView.setText("总邀请人数：" + total);
            }

            if (count != null) {
                friendCountView.setText("好友人数：" + count);
            }

            // A missing list is treated as an empty page, so the checks and the loop below still
            // run and load-more gets disabled.
            if(jsonArray==null){
                jsonArray=new JSONArray();
            }

            // pageIndex is 1 only for a response to reload, so page 1 replaces the list and later
            // pages append to it.
            if (pageIndex == 1) {
                friends.clear();

            }
            listView.stopLoadMore();
            // A page shorter than AppSettings.maxCount is taken as the last. With maxCount 10,
            // four items disable load-more and ten keep it enabled.
            if (jsonArray.size() < AppSettings.maxCount) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            listView.stopRefresh();


            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each element's fields are read by name into a RecommendedFriend; the adapter
                // shows only the mobile, the registration time and the bought flag.
                RecommendedFriend friend = new RecommendedFriend(
                        jsonObject.getBoolean("isBuy"), jsonObject.getBoolean("realNameAuthed"),
                        jsonObject.getString("amount"),
                        jsonObject.getDouble("totalFreezen"), jsonObject.getIntValue("paccount"),
                        jsonObject.getBoolean("hasPayPwd"), jsonObject.getString("regTime"),
                        jsonObject.getBoolean("idCardAuthi"), jsonObject.getBoolean("isMigration"),
                        jsonObject.getString("mobile"));

                friends.add(friend);
            }

            // The notice depends on the accumulated list, so it stays hidden after an empty later
            // page if earlier pages had friends.
            if (friends.size()==0) {
                emptyNoticeView.setVisibility(View.VISIBLE);
            }else {
                emptyNoticeView.setVisibility(View.GONE);
            }
            // The one adapter is given the whole accumulated list and told of each response.
            adapter.setData(friends);
            adapter.notifyDataSetChanged();


        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException error, int type) {
        listView.stopLoadMore();
        listView.stopRefresh();
        // Undoes loadData's increment. If page 2 fails, pageIndex returns to 1 and the next
        // load-more asks for page 2 again.
        pageIndex = pageIndex - 1;
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onError(ApiTask task, RequestException error, int type) {
        listView.stopLoadMore();
        listView.stopRefresh();
        pageIndex = pageIndex - 1;
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onCancel(ApiTask task, int type) {

    }

    // Requests the next page of invited friends
    private void loadData(Boolean isShowDialog) {
        pageIndex = pageIndex + 1;

        ApiRequests.loadRecommendList(activity, isShowDialog, false, "正在加载数据",
                this, requestType, pageIndex,
                AppSettings.maxCount);

    }

    // Reloads the list starting from the first page
    private void reload() {
        pageIndex = initialPage;
        loadData(true);
    }

    class FriendAdapter extends BaseAdapter {

        private List<RecommendedFriend> data = new ArrayList<RecommendedFriend>();

        public void setData(List<RecommendedFriend> data) {
            // A null list is ignored and the current data is kept.
            if (data != null) {
                this.data = data;
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return getFriend(position);
        }

        public RecommendedFriend getFriend(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when convertView is null. Recycled rows reuse the ViewHolder
            // stored in their tag, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.myfriend_item,
                        null);
                holder.phoneView = (TextView) convertView
                        .findViewById(R.id.f_phone);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.f_recommendtime);
                holder.timesView = (TextView) convertView
                        .findViewById(R.id.f_times);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.phoneView.setText(data.get(position).getMobile());

            holder.timeView.setText(data.get(position).getRegTime());

            // The bought flag picks the yes or no text for the third column.
            if (data.get(position).isBought()) {
                holder.timesView.setText("是");
            } else {
                holder.timesView.setText("否");
            }


            return convertView;
        }

        class ViewHolder {
            TextView phoneView;
            TextView timeView;
            TextView timesView;
        }
    }
}
