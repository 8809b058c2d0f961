/*
 * Shows the user's vouchers in two swipeable tabs, usable ones in the first and expired ones in
 * the second, with an underline cursor that slides between the tab titles. initView builds the
 * cursor, the tab labels and the pager in that order, then loads the first tab. Each tab's request
 * returns to onSuccess under its own request code. onSuccess parses the data.list array into
 * MyVoucher objects and sets a new adapter on that tab's ListView. Switching pages, by swipe or by
 * tab tap, animates the cursor, recolors the titles and requests that tab's data again.
 */
package com.brilalio.brilalio.subview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.adapter.VoucherSubAdapter;
import com.brilalio.brilalio.adapter.UsedVoucherAdapter;
import com.brilalio.brilalio.model.MyVoucher;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券列表
 */
public class VoucherSubview extends BaseSubview implements ApiTask.ApiCallback {

    // 代金券列表
    private List<MyVoucher> vouchers;
    // 游标初始偏移量
    private int offset = 0;
    /**
     * Each tab's adapter keeps the vouchers list of its own last load; page 0 shows listView1 and
     * page 1 shows listView2.
     */
    private ViewPager viewPager;
    /**
     * The two ListViews handed to the pager adapter, in tab order.
     */
    private List<View> pages;
    // 当前页
    private int currentIndex = 0;
    /**
     * The underline image. It is positioned by its image matrix at first and by translate
     * animations after that.
     */
    private ImageView cursor;
    private int cursorWidth; //游标宽度
    private TextView tab1Text;
    private TextView tab2Text;
    private ListView listView1;
    private ListView listView2;

    //第一个列表的请求码
    private final int requestCodeTab1 = 7001;
    //第二个列表的请求码
    private final int requestCodeTab2 = 7002;

    public VoucherSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        // 代金券列表
        vouchers = new ArrayList<>();
        rootView = layoutInflater.inflate(R.layout.my_voucher_subview, null);

        // 游标
        setupCursor();
        // 绑定切换事件
        setupTabs();

        // Must run after setupCursor, because the page listener created here computes its tab
        // distance from offset and cursorWidth when it is constructed.
        setupPager();

        // The pager starts on page 0 without firing onPageSelected, so the first tab is loaded
        // here directly.
        loadData(true);

    }


    @Override
    public void refresh() {
        // Adds nothing to the base refresh; data is reloaded only by initView and by page changes.
        super.refresh();
    }

    /**
     * isShowDialog is passed straight through. The response comes back to onSuccess under
     * requestCodeTab1.
     */
    public void loadData(Boolean isShowDialog) {

        ApiRequests.loadUsableTickets(activity, isShowDialog, false, "正在加载数据", this, requestCodeTab1);

    }

    /**
     * 设置viewpager控件
     */
    private void setupPager() {
        // 设置viewpager
        viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
        // Each tab page is its own inflated layout, but only the ListView found inside it is kept
        // and given to the pager.
        pages = new ArrayList<View>();
        View view1 = layoutInflater.inflate(R.layout.my_voucher_item1, null);
        this.listView1 = (ListView) view1.findViewById(R.id.lv_voucher1);
        View view2 = layoutInflater.inflate(R.layout.my_voucher_item2, null);
        this.listView2 = (ListView) view2.findViewById(R.id.lv_voucher2);
        pages.add(listView1);
        pages.add(listView2);

        // 设置adapt和监听切换事件
        viewPager.setAdapter(new VoucherPagerAdapter(pages));
        // Called before the page listener is attached, so it triggers no load.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new VoucherPageListener());
    }


    /**
     * 设置游标
     */
    private void setupCursor() {
        //获取游标控件
        cursor = (ImageView) rootView.findViewById(R.id.cursor);
        // The cursor width comes from the decoded bitmap of the drawable rather than from the
        // ImageView, so it is known before layout.
        cursorWidth = BitmapFactory.decodeResource(rootView.getResources(), R.drawable.line_pitch).getWidth();
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)rootView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度
        int screenW = dm.widthPixels;
        // 设置游标初始位置
        offset = (screenW / 2 - cursorWidth) / 2;
        // The matrix shifts the cursor image right by offset, centring it under the left tab,
        // which spans half the screen. With a 1080-pixel screen and a 100-pixel cursor, offset =
        // (540 - 100) / 2 = 220.
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }


    /**
     * 获取tab控件
     */
    private void setupTabs() {

        // The two titles act as tab buttons: tapping one moves the pager to that page.
        tab1Text = ((TextView) rootView.findViewById(R.id.text1));
        tab2Text = ((TextView) rootView.findViewById(R.id.text2));

        tab1Text.setOnClickListener(new TabClickListener(0));
        tab2Text.setOnClickListener(new TabClickListener(1));

    }


    @Override
    public String getTitle() {
        return "我的代金券";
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
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        // Tab 1 appends to vouchers without clearing it. Callers start a new list before reloading,
        // as onPageSelected does.
        if (requestCode == requestCodeTab1) {
            // result is cast to ApiResult, whose json field holds the parsed response root.
            JSONObject jsonRoot = ((ApiResult) result).json;
            JSONObject jsonResult = jsonRoot.getJSONObject("data");
            // The body is expected as an object with a data object that holds a list array. A
            // missing list becomes an empty array, so the tab gains no new rows.
            JSONArray jsonArray = jsonResult.getJSONArray("list");

            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }

            for (int i = 0, len = jsonArray.size(); i < len; i++) {
                JSONObject aVoucher = jsonArray.getJSONObject(i);
                int minmaturityduration = 0;
                int maxmaturityduration = 0;

                // Maturity bounds are optional in the response and default to 0 when absent.
                // useLimit is read with getIntValue, so it also becomes 0 when missing.
                if (aVoucher.containsKey("minmaturityduration")) {
                    minmaturityduration = aVoucher.getIntValue("minmaturityduration");
                }
                if (aVoucher.containsKey("maxmaturityduration")) {
                    maxmaturityduration = aVoucher.getIntValue("maxmaturityduration");
                }
                //遍历所有项目构造
                MyVoucher voucher = new MyVoucher(
                        aVoucher.getString("ticketType"),
                        aVoucher.getString("value"),
                        aVoucher.getString("ticketName"),
                        aVoucher.getString("endDate"),
                        aVoucher.getBoolean("expire"),
                        minmaturityduration,
                        maxmaturityduration,
                        aVoucher.getIntValue("useLimit")
                );
                vouchers.add(voucher);
            }

            // A new adapter is built on every response over the vouchers list just filled.
            VoucherSubAdapter voucherSubAdapter = new VoucherSubAdapter(activity, vouchers);
            listView1.setAdapter(voucherSubAdapter);

        }


        if (requestCode == requestCodeTab2) {

            // A new list, so the list the tab 1 adapter holds does not change under it.
            vouchers = new ArrayList<>();
            JSONObject jsonRoot = ((ApiResult) result).json;
            JSONObject jsonResult = jsonRoot.getJSONObject("data");
            JSONArray jsonArray = jsonResult.getJSONArray("list");
            if (jsonArray == null) {
                // The same empty-list rule as tab 1 applies: no list yields an empty adapter on
                // listView2.
                jsonArray = new JSONArray();
            }
            for (int i = 0, len = jsonArray.size(); i < len; i++) {
                JSONObject aVoucher = jsonArray.getJSONObject(i);
                int minmaturityduration = 0;
                int maxmaturityduration = 0;
                if (aVoucher.containsKey("minmaturityduration")) {
                    minmaturityduration = aVoucher.getIntValue("minmaturityduration");
                }
                if (aVoucher.containsKey("maxmaturityduration")) {
                    maxmaturityduration = aVoucher.getIntValue("maxmaturityduration");
                }
                //遍历所有项目构造
                MyVoucher voucher = new MyVoucher(
                        aVoucher.getString("ticketType"),
                        aVoucher.getString("value"),
                        aVoucher.getString("ticketName"),
                        aVoucher.getString("endDate"),
                        aVoucher.getBoolean("expire"),
                        minmaturityduration,
                        maxmaturityduration ,
                        aVoucher.getIntValue("useLimit")
                        );
                vouchers.add(voucher);
            }
            // Expired vouchers are shown through UsedVoucherAdapter on listView2, not through
            // VoucherSubAdapter.
            UsedVoucherAdapter usedVoucherAdapter = new UsedVoucherAdapter(activity, vouchers);
            listView2.setAdapter(usedVoucherAdapter);
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException e, int requestCode) {

    }

    @Override
    public void onError(ApiTask task, RequestException e, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    /**
     * Moves the cursor and reloads tab data when the pager settles on a page. Its distances are
     * fixed at construction. tabDistance is one tab's width, 2 × offset + cursorWidth, so with the
     * numbers above it is 2 × 220 + 100 = 540, half the screen.
     */
    public class VoucherPageListener implements ViewPager.OnPageChangeListener {
        //游标移动的偏移量
        int tabDistance = offset * 2 + cursorWidth;
        int twoTabDistance = tabDistance * 2;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //游标移动
            Animation animation = new TranslateAnimation(tabDistance * currentIndex, tabDistance * position, 0, 0);
            //记录当前Page
            currentIndex = position;

            // The animation runs from tabDistance * old index to tabDistance * new index, so it must
            // be built before currentIndex changes. Fill-after keeps the cursor at the end position.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            // Every selection of page 0 starts a new list and reloads tab 1. Page 1 requests tab 2,
            // whose response starts its own list.
            if (currentIndex == 0) {
                // The selected tab's title takes my_voucher1 and the other title takes
                // my_voucher2.
                tab1Text.setTextColor(rootView.getContext().getResources().getColor(R.color.my_voucher1));
                tab2Text.setTextColor(rootView.getContext().getResources().getColor(R.color.my_voucher2));
                vouchers = new ArrayList<>();

                loadData(true);


            } else {
                tab1Text.setTextColor(rootView.getContext().getResources().getColor(R.color.my_voucher2));
                tab2Text.setTextColor(rootView.getContext().getResources().getColor(R.color.my_voucher1));
                // Page 1 is requested again on every selection, and its response replaces the
                // shared vouchers field with a new list.
                ApiRequests.loadExpiredTickets(activity, true, false, "正在加载数据", VoucherSubview.this, requestCodeTab2);
            }

        }

    }

    /**
     * 内部类，绑定监听事件
     */
    private class TabClickListener implements View.OnClickListener {
        private int index = 0;
        public TabClickListener(int index) {
            this.index = index;
        }
        public void onClick(View v) {
            // Moving to a different page also fires onPageSelected, which recolors the titles and
            // loads data. This handler colors the titles itself as well, so it does so on every
            // tap, including a tap on the tab already shown.
            viewPager.setCurrentItem(index);
            if (index == 0) {
                tab1Text.setTextColor(rootView.getContext().getResources().getColor(R.color.my_voucher1));
                tab2Text.setTextColor(rootView.getContext().getResources().getColor(R.color.my_voucher2));
            } else {
                tab1Text.setTextColor(rootView.getContext().getResources().getColor(R.color.my_voucher2));
                tab2Text.setTextColor(rootView.getContext().getResources().getColor(R.color.my_voucher1));
            }
        }
    }

    public class VoucherPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public VoucherPagerAdapter (List<View> pages) {
            this.pages = pages;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are only detached, not discarded, so instantiateItem can add the same view
            // object back later.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the page view itself as the key, which is why isViewFromObject compares by
            // identity.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }
        @Override
        public int getCount() {
            // Two here, one per tab.
            return pages.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
