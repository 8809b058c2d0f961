/*
 * Lists the prizes that can be exchanged for gold and shows the user's available score. initView
 * only builds the views, and refresh then clears prizeList and requests the prize list under
 * loadRequestCode. onSuccess fills prizeList from the response's data.list, toggles the empty
 * image and sets the score text. Tapping a row hands the prize's fields to the controller and
 * opens the exchange page. A row's exchange button chooses its target by prize type: the address
 * page or the GoldExchange activity. The right button opens the integral exchange records page.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.GoldExchange;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.GoodListItem;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * My award subview displays all prizes.
 * A subview respond to the UI part.
 */
public class MyAwardSubview extends BaseSubview implements OnClickListener, ApiCallback {

    //listview for prizes
    private ListView awardListView;

    //display a empty image for empty data
    private ImageView emptyImage;

    //my gold displayed
    private TextView scoreText;

    //my prize list
    private List<GoodListItem> prizeList;

    //the one adapter of the prize list
    private AwardItemAdapter awardAdapter;

    //go to prize detail page
    private RelativeLayout myGoodLayout;

    public MyAwardSubview(CMMMainActivity activity) {
        super(activity);
    }

    //request code for loading the prize list
    private int loadRequestCode = 0;

    //request coded for exchange prize
    private int exchangeRequestCode = 2;

    //override the parent initView() method to build the subview
    @Override
    void initView() {
        // Created before the adapter because getCount and getView read it directly; refresh also
        // relies on both existing, so initView must run first.
        prizeList = new ArrayList<GoodListItem>();
        rootView = layoutInflater.inflate(R.layout.my_award, null);
        awardListView = (ListView) rootView.findViewById(R.id.listView_awarditem);
        awardAdapter = new AwardItemAdapter();
        awardListView.setAdapter(awardAdapter);
        //my gold
        scoreText = (TextView) rootView.findViewById(R.id.tv_moneydou);
        //view detail
        myGoodLayout = (RelativeLayout) rootView.findViewById(R.id.rtive_mygood);
        // The click is handled in this class's onClick, which opens the goods detail page.
        myGoodLayout.setOnClickListener(this);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_jpg);

        //set click feature for the listView item
        awardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                // The list view has no header rows, so the click position maps directly to a
                // prizeList index.
                GoodListItem goodItem = prizeList.get(position);
                // The prize's fields are stored as controller attributes before showPage, so they
                // are already in place when the exchange page opens.
                getController().putAttribute(ExtraKeys.exchengIntergral,goodItem.count);
                getController().putAttribute(ExtraKeys.exchengName,goodItem.name);
                getController().putAttribute(ExtraKeys.prizeDesc, goodItem.detail);
                getController().putAttribute(ExtraKeys.exchengType, goodItem.type);
                getController().putAttribute(ExtraKeys.exchengId,goodItem.id);
                getController().showPage(PageId.PRODECTEXCHENG);
            }
        });


    }

    //override the parent refresh() method to reload the prize list
    @Override
    public void refresh() {
        // The list is cleared and the adapter notified before the reload, because onSuccess
        // appends; without this a refresh would show every prize twice.
        prizeList.clear();
        awardAdapter.notifyDataSetChanged();
        // The request is asynchronous; the new list and score arrive later in onSuccess.
        loadPrizeList();
        super.refresh();
    }

    //override the parent getTitle() method to define a title bar for the activity()
    @Override
    public String getTitle() {
        return "我的金币";
    }

    //override the parent getLeftButtonText() method to define a leftButton name for the activity()
    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    //load prize list
    private void loadPrizeList() {
        // Passes loadRequestCode so that onSuccess can tell this response apart from an exchange
        // response.
        ApiRequests.requestPrizeList(activity, true, false, "正在加载数据", this, loadRequestCode, 1000, 1);
    }

    //define leftButton click feature
    @Override
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().popPage();
            }
        };
    }

    //override the parent getRightButtonText() to define a rightButton name for the activity()
    @Override
    public String getRightButtonText() {
        return "兑换记录";
    }

    //define rightButton click feature
    @Override
    public OnClickListener getRightButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                //open integral exchange records page
                getController().showPage(PageId.MYINTEGRALEXCHANGELIST);
            }
        };
    }


    //defined id click features
    @Override
    public void onClick(View v) {
        // Only the goods detail layout is routed; clicks from any other id fall through and are
        // ignored.
        switch (v.getId()) {
            //the rtive_mygood_id
            case R.id.rtive_mygood:
                getController().showPage(PageId.GOODDETAIL);
                break;
        }

    }

    //called when the request starts
    @Override
    public void onStart(ApiTask task) {

    }

    //handle the data sent by the server
    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        // Responses are told apart by request code, and each code has its own block.
        if (requestCode == loadRequestCode) {
            // The data object is expected to be present, while a missing list is handled as an
            // empty one.
            JSONObject jsonObject= ((ApiResult)result).json.getJSONObject("data");
            JSONArray jsonArray=jsonObject.getJSONArray("list");

            if(jsonArray ==null){
                jsonArray=new JSONArray();
            }
            for(int i=0;i<jsonArray.size();i++){
                JSONObject object=jsonArray.getJSONObject(i);
                // Every field is read as a string, and the fifth constructor argument is always an
                // empty string.
                GoodListItem goodListItem = new GoodListItem( object.getString("id"), object.getString("prizeName"),
                        object.getString("needScore") , object.getString("prizeDesc"),
                        "", object.getString("types"));
                prizeList.add(goodListItem);
            }
            // Visibility is based on the whole prizeList, which refresh has just emptied, so it
            // reflects only this response.
            if(prizeList.size()==0){
                emptyImage.setVisibility(View.VISIBLE);
            }else{
                emptyImage.setVisibility(View.GONE);
            }
            // The adapter is told of every load, so the list view rebinds to the current contents
            // of prizeList.
            awardAdapter.notifyDataSetChanged();
            // getInteger returns an Integer, so String.valueOf(Object) is used, and an absent
            // score is shown as the text "null".
            scoreText.setText(String.valueOf(jsonObject.getInteger("availableScore")));
        }
        //if exchange prize is successful to toast message
        if (requestCode == exchangeRequestCode) {
            // After the toast, refresh clears the list and reloads both the prizes and the score.
            CommonUtils.showToast(activity, "兑换成功！");
            refresh();
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException exception, int requestCode) {
        // Shows the server's message for either request code.
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onError(ApiTask task, RequestException exception, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    //defined the listView data adapter
    class AwardItemAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getPrize(position);
        }

        @Override
        public int getCount() {
            return prizeList.size();
        }

        public GoodListItem getPrize(int position) {
            return prizeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //define the listView prize item to display
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GoodListItem item = getPrize(position);
            AwardItemHolder holder;
            // Holder pattern: a row's child views are looked up once when the row is inflated,
            // stored as its tag and read back whenever the row is recycled.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.my_good_item, null);
                holder = new AwardItemHolder();
                //set the buy feature
                holder.exchangeButton = (TextView) convertView.findViewById(R.id.btn_exchange);
                holder.phoneBillView = (TextView) convertView.findViewById(R.id.txt_huafei);
                holder.coinsView = (TextView) convertView.findViewById(R.id.txt_qiandou);
                convertView.setTag(holder);
            } else {
                holder = (AwardItemHolder) convertView.getTag();
            }
            // The listener is set again on every bind so that its captured item matches the
            // current position; a recycled row would otherwise act on the prize it showed before.
            holder.exchangeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("gangban",item.toString());
                    String kind= item.type;
                    // A null type becomes empty so that the equals checks below don't throw, and
                    // such a prize falls to the last branch.
                    if (kind == null){
                        kind = "";
                    }
                    // The registered phone is read from the controller and passed as an extra to
                    // every GoldExchange launch.
                    String phone = (String) getController().getAttribute(ExtraKeys.registerPhone);

                    // Physical goods store the prize id as typeId and open the address page
                    // instead of GoldExchange.
                    if (kind.equals("OBJECTS")) {
                        getController().putAttribute(ExtraKeys.typeId,item.id);
                        getController().showPage(PageId.MYADDRESS);
                    }else if(kind.equals("BILL") ){
                        Intent intent = new Intent(activity,GoldExchange.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("id",item.id);
                        intent.putExtra("name", item.name);
                        intent.putExtra("kind","bill");
                        activity.startActivity(intent);
                    }else if(kind.equals("TICKET") ){
                        Intent intent = new Intent(activity,GoldExchange.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("name",item.name);
                        intent.putExtra("id",item.id);
                        intent.putExtra("kind","ticket");
                        activity.startActivity(intent);
                    }else if(kind.equals("OTHER") ){
                        Intent intent = new Intent(activity,GoldExchange.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("id", item.id);
                        intent.putExtra("name",item.name );
                        intent.putExtra("kind","other");
                        activity.startActivity(intent);
                    }else{
                        Intent intent = new Intent(activity,GoldExchange.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("name",item.name);
                        intent.putExtra("id",item.id);
                        intent.putExtra("kind","0");
                        activity.startActivity(intent);
                    }
                }
            });
            // The count is shown with the gold suffix, so a count of "500" displays as "500金币".
            holder.coinsView.setText(item.count + "金币");
            holder.phoneBillView.setText("兑换"+ item.name);
            // The text colour is set on every bind, not just when the row is first inflated.
            holder.coinsView.setTextColor(rootView.getContext().getResources().getColor(R.color.text_color));
            return convertView;
        }

    }

    //to the my_good_item field to defined the holder
    public final class AwardItemHolder {
        TextView phoneBillView;
        TextView coinsView;
        TextView exchangeButton;
    }

}
