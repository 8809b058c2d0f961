/*
 * Shows a paged, pull-to-refresh list of products loaded through ApiRequests.loadProductList and
 * opens the product detail page when a row or its buy button is tapped. A refresh resets
 * pageNumber and requests page 1, and load-more requests the next page; onSuccess appends each
 * page to products. It then rebuilds the list so that at most one TASTE product comes first,
 * followed by all other products, and hands the list to ProductListAdapter. If a request fails,
 * onError or onServerError moves pageNumber back so the same page is requested again.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.ProductItem;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;
import com.brilalio.brilalio.widge.CircularSeekBar;
import com.brilalio.brilalio.widge.NewXListView;
import com.brilalio.brilalio.widge.ProductFormatter;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductListSubview extends BaseSubview implements ApiTask.ApiCallback {

    /**
     * Holds every page loaded since the last refresh. onSuccess replaces this with a new list, and
     * the adapter holds the same list object, so clearing it also empties what the adapter shows.
     */
    private List<ProductItem> products = new ArrayList<>();
    private ProductListAdapter adapter ;
    private NewXListView listView;
    /**
     * pageNumber is the page most recently requested. loadProducts increments it before each
     * request, so starting at 0 makes the first request ask for page 1, which onSuccess treats as
     * a fresh load.
     */
    private final int initialPage = 0;
    private int pageNumber = initialPage;

    public ProductListSubview(CMMMainActivity activity) {
        super(activity);
    }

    /**
     * Builds one row per product. setItems sets the items it shows and getCount reads their count.
     */
    class ProductListAdapter extends BaseAdapter {

        private List<ProductItem> items = new ArrayList<ProductItem>();
        public Object getItem(int position) {
            return getProduct(position);
        }

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to that list show up
         * on the next notifyDataSetChanged.
         */
        public void setItems(List<ProductItem> products){
            this.items = products;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ProductItem getProduct(int i) {
            return items.get(i);

        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ProductItem product = getProduct(i);
            View pro_list_item = null ;

            if (product.cornerType.equals("TASTE")){

                pro_list_item = View.inflate(activity, R.layout.pro_list_item3, null);
                TextView tvName = (TextView) pro_list_item.findViewById(R.id.tv_name);
                TextView tvYearRate = (TextView) pro_list_item.findViewById(R.id.tv_yearRate);
                TextView tvYearRate2 = (TextView) pro_list_item.findViewById(R.id.tv_yearRateAdd);
                TextView tvMinFen = (TextView) pro_list_item.findViewById(R.id.tv_minFen);
                TextView tvMinMoney = (TextView) pro_list_item.findViewById(R.id.tv_minMoney);
                TextView tvDays = (TextView) pro_list_item.findViewById(R.id.tv_days);
                Button btBy = (Button) pro_list_item.findViewById(R.id.bt_by_It);

                // Strips the percent sign before parsing. For example, "8.5%" becomes 8.5, which
                // the "#.00" pattern shows as "8.50".
                String earn = product.proYearEarn.replace("%","");
                DecimalFormat fnum  =  new  DecimalFormat("#.00");
                tvYearRate.setText(fnum.format(Double.parseDouble(earn)));
                tvName.setText(product.proName);
                tvYearRate2.setVisibility(View.GONE);

                // A minimum of exactly one share leaves tvMinFen with its layout text. Any other
                // count, such as 5, shows "5份起购".
                if ((int)product.startBuyMoney!=1){
                    tvMinFen.setText((int)product.startBuyMoney + "份起购");
                }

                tvMinMoney.setText("每份" +(int)product.baseAmount + "元");

                tvDays.setText("期限" + product.limitData);


                // Stores the same attributes as the row click in initView before opening
                // PRODUCTDETAIL, so both paths give the detail page the same inputs.
                btBy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(activity, "userClickBuyInProductList");
                        getController().putAttribute(ExtraKeys.proId,product.id);//将产品id 存入ExtraKeys.proId中
                        getController().putAttribute(ExtraKeys.shareId,product.idStr);
                        getController().putAttribute(ExtraKeys.shareTag, ExtraKeys.projectItemTag);
                        getController().putAttribute(ExtraKeys.cornerType, product.cornerType);//产品标识
                        getController().putAttribute(ExtraKeys.proName, product.proName);//产品名字
                        getController().showPage(PageId.PRODUCTDETAIL);
                    }
                });

            }else {
                pro_list_item = View.inflate(activity, R.layout.pro_list_item2, null);
                TextView yearEarn = (TextView) pro_list_item.findViewById(R.id.year_earn);
                TextView limitData = (TextView) pro_list_item.findViewById(R.id.limit_data);
                TextView limitBuy = (TextView) pro_list_item.findViewById(R.id.limit_buy);
                TextView proName = (TextView) pro_list_item.findViewById(R.id.pro_name);
                TextView buyNumber = (TextView) pro_list_item.findViewById(R.id.buy_number);
                TextView limitPer = (TextView) pro_list_item.findViewById(R.id.limit_per);
                SeekBar seekBar = (SeekBar) pro_list_item.findViewById(R.id.seek);

                CircularSeekBar circularSeekBar = (CircularSeekBar) pro_list_item.findViewById(R.id.circularSeekBar);
                TextView procent = (TextView) pro_list_item.findViewById(R.id.pro_cent);
                TextView titleType = (TextView) pro_list_item.findViewById(R.id.titleType);
                TextView add_earn2 = (TextView) pro_list_item.findViewById(R.id.add_earn2);

                TextView cent = (TextView) pro_list_item.findViewById(R.id.cent);
                // The linear progress bar only shows how much of the product is funded, so it is
                // disabled to stop the user from dragging it.
                seekBar.setEnabled(false);

                String res = "" + product.getInterestText();
                //正在加息额外 标识产品收益
                yearEarn.setText(res);
                titleType.setText(product.ticketType);
                // Highlights the text from the plus sign to the end. For "8%+1%", the plus sign is
                // at index 2, so characters 2 to 5 are highlighted.
                int index = res.indexOf("+");
                if(index >= 0) {
                   StringUtils.highlightText(yearEarn, index, res.length(), 0, 20);
                }

                limitData.setText("期限:" + product.limitData);

                // For channel 2, the per-share price is minAmount times the whole part of
                // baseAmount. For example, minAmount 2 and baseAmount 100.0 give "200元/份" and
                // "2份起购".
                if (product.productChannelId == 2){

                    limitPer.setText(String.format("%s元/份", product.minAmount * (int)product.baseAmount));
                    limitBuy.setText(String.format("%s份起购", product.minAmount));

                }else {
                    limitBuy.setText(StringUtils.formatDecimal(""+product.getStartBuyMoney(), 2) + "元起购");
                }

                // financePresent is parsed as a percentage. With "45.6", the text becomes "46%"
                // because the "0" pattern rounds, both bars get progress 46, and the circular
                // label is floored to "45%".
                try {
                    DecimalFormat q=new DecimalFormat("0");
                    procent.setText(q.format(Float.parseFloat(product.financePresent)) + "%");
                    seekBar.setProgress(Math.round(Float.parseFloat(product.financePresent)));
                    circularSeekBar.setProgress(Math.round(Float.parseFloat(product.financePresent)));
                    circularSeekBar.setText((int)Math.floor(Double.parseDouble(product.financePresent)) + "%");
                }catch (Exception e){
                    procent.setText("0%");
                    circularSeekBar.setText("0%");
                }
                buyNumber.setText(StringUtils.formatInteger("" + product.getRemainAmount()) + "份");
                proName.setText (product.proName);

                TextView productClass = (TextView) pro_list_item.findViewById(R.id.type_iv);
                // A resource id of 0 means no corner drawable for this type, so any background on
                // the tag is cleared.
                int recource = ProductFormatter.getCornerResId(product.cornerType, productClass);
                if(recource == 0) {
                    productClass.setBackground(null);
                }else{
                    productClass.setBackground(activity.getResources().getDrawable(recource));
                }
                if(product.cornerType.equals("ACTIVITY")) {
                    productClass.setVisibility(View.GONE);
                }else {
                    productClass.setVisibility(View.VISIBLE);
                }

            }
            return pro_list_item;
        }
    }

    /**
     * Builds the list and wires its callbacks. Load-more starts disabled, and onSuccess turns it
     * on only after a full page arrives.
     */
    @Override
    void initView() {
        products = new ArrayList<>();
        rootView = layoutInflater.inflate(R.layout.product_list_subview, null);

        //单信息产品项目列表
        listView = (NewXListView)rootView.findViewById(R.id.pro_list_left);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new NewXListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                reloadProducts();
            }

            @Override
            public void onLoadMore() {
                loadProducts(false);
            }
        });

        adapter = new ProductListAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(activity, "userClickBuyInProductList");
                // The click position is shifted down by one before it indexes products. Click
                // position 1 maps to products[0].
                getController().putAttribute(ExtraKeys.proId,products.get(position-1).id);//将产品id 存入ExtraKeys.proId中
                getController().putAttribute(ExtraKeys.shareId,products.get(position-1).idStr);
                getController().putAttribute(ExtraKeys.shareTag, ExtraKeys.projectItemTag);
                getController().putAttribute(ExtraKeys.cornerType, products.get(position-1).cornerType);//产品标识
                getController().putAttribute(ExtraKeys.proName, products.get(position-1).proName);//产品名字
                getController().showPage(PageId.PRODUCTDETAIL);
            }
        });
        //单信息产品项目列表
    }

    @Override
    public String getTitle() {
        return "理财产品";
    }

    @Override
    public void refresh() {
        activity.showTitleBar();
        reloadProducts();
        super.refresh();
    }

    @Override
    public String getLeftButtonText() {
        return AppSettings.loggedIn ? "" : "登录";
    }

    @Override
    public boolean isArrowVisible() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        return (AppSettings.loggedIn ? null :  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().showPage(PageId.INPUTPHONEREGISTER);
            }
        });
    }

    @Override
    public void onStart(ApiTask apiTask) {
    }

    @Override
    public void onSuccess(ApiTask apiTask, Object result, int requestCode) {

        if (requestCode == 0) {

            final List<ProductItem> list = (List<ProductItem>) result;
            if (requestCode == 0)
            {
                // Page 1 comes from reloadProducts, so earlier pages are dropped before the new
                // one is appended.
                if (pageNumber == 1) {
                    products.clear();
                    listView.stopRefresh();
                }
                // 判断到底了
                if (list.size() < AppSettings.maxCount) {
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                    CommonUtils.showToast(activity, "已全部加载");
                } else {
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(true);
                }
                products.addAll(list);

                // Moves every TASTE product out of products into temp, keeping their order.
                if (products != null){
                    List<ProductItem> temp = new ArrayList<>();
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).cornerType.equals("TASTE")){
                            temp.add(products.get(i));
                            // Removing the element at i shifts the next one into i, so i is
                            // stepped back so that element is not skipped.
                            products.remove(i);
                            i--;
                        }
                    }
                    // Pairwise, this drops the element with the larger financePresent until one
                    // remains, keeping the earlier one on ties. For example, 30, 10, 50: first 30
                    // and 10 are compared, removing 30 and leaving [10, 50]; then 10 and 50 are
                    // compared, removing 50 and leaving [10].
                    if (temp.size()>1){
                        do{
                            float a = Float.parseFloat(temp.get(0).financePresent);
                            float b = Float.parseFloat(temp.get(1).financePresent);
                            if (a>b){
                                temp.remove(0);
                            }else{
                                temp.remove(1);
                            }
                        }while (temp.size()>1);
                    }
                    // Appends the non-TASTE products after the remaining TASTE product, so that
                    // product, if any, is always the first row.
                    for (int i = 0; i < products.size(); i++) {
                        temp.add(products.get(i));
                    }
                    products = temp;
                }
                adapter.setItems(products);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(ApiTask apiTask, RequestException exception, int requestCode) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // 请求没有成功，页码退回请求前的值
        pageNumber--;
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onServerError(ApiTask apiTask, RequestException exception, int requestCode) {
        listView.stopRefresh();
        listView.stopLoadMore();
        pageNumber--;
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onCancel(ApiTask apiTask, int requestCode) {

    }

    /**
     * Increments the page before requesting it. A reload passes clear as true, and load-more
     * passes false.
     */
    private void loadProducts(Boolean clear) {
        pageNumber++;
        ApiRequests.loadProductList(activity, clear, false, "正在加载数据",  this, 0, 2,AppSettings.maxCount,pageNumber);
    }

    //重置页码并重新加载
    private void reloadProducts() {
        // Resets to initialPage so that loadProducts requests page 1, which onSuccess treats as a
        // fresh list.
        pageNumber = initialPage;
        loadProducts(true);
    }
}
