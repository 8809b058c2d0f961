/*
 * Builds a four-item bottom tab bar from an inflated layout and keeps one item highlighted.
 * initViews collects the four item groups in order, so the list position, the Tab ordinal and the
 * index into both icon arrays all name the same item. A change of selection, from a click or from
 * setSelect, runs resetTabs and then highlightCurrentTab, and then tells the registered listener.
 * Clicking the item that is already selected does nothing, while setSelect always redraws and
 * notifies.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalio.brilalio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * **
 * 自定义Tab view
 * **
 */
public class BottomTab extends LinearLayout implements View.OnClickListener {

    //tab的四种状态
    public enum Tab {TAB1, TAB2, TAB3, TAB4}

    /**
     * The two colours below are static, so every bar in the process shares the same highlight and
     * dim colours.
     */
    ;

    //当前选中tab的颜色
    private static int selectedColor = Color.parseColor("#ebb658");
    //未选中中tab的颜色
    private static int unselectedColor = Color.parseColor("#aaaaaa");

    private OnTabClickListener tabClickListener;

    /**
     * Starts on TAB1, which is the item the constructors highlight before any click.
     */
    private Tab currentTab = Tab.TAB1;

    //四种未选中的tab的图片id
    private int[] normalIcons = new int[]{
            R.drawable.tab1_default,
            R.drawable.tab2_default,
            R.drawable.tab3_default,
            R.drawable.tab4_default,
    };

    //四种选中的tab的图片id
    private int[] checkedIcons = new int[]{
            R.drawable.table1_check,
            R.drawable.tab2_check,
            R.drawable.tab3_check,
            R.drawable.tab4_check,
    };

    /**
     * Filled by initViews in ordinal order, as are both icon arrays above; resetTabs and
     * highlightCurrentTab index all three from 0 to 3, so each must hold four entries in the order
     * of tab_item_layout1..4.
     */
    private List<ViewGroup> tabViews = new ArrayList<>();

    private String[] titles = new String[]{"首页", "理财产品", "我的资产", "更多"};

    public BottomTab(Context context) {
        super(context);
        initViews(context);
    }

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /***
     * 初始化tab的布局
     * @param context
     * **/
    private void initViews(Context context) {
        // Inflates into this bar, so the four item groups are found inside its own children.
        View view = View.inflate(context, R.layout.bottom_tab_layout, this);
        for (int i = 1; i <= 4; i++) {
            // Looks up ids tab_item_layout1..4 by name in package "com.brilalio.brilalio". The
            // layout must hold all four, or findViewById returns null and the next line throws.
            // List order here fixes which group belongs to which Tab ordinal.
            ViewGroup tabView = (ViewGroup) view.findViewById(context.getResources().getIdentifier("tab_item_layout" + i, "id", "com.brilalio.brilalio"));
            tabViews.add(tabView);
            ((TextView) tabView.findViewById(R.id.tab_title)).setText(titles[i - 1]);
            tabView.setOnClickListener(this);
        }
        // Every item is painted plain first so the highlight below leaves only the current tab
        // coloured.
        resetTabs();
        highlightCurrentTab();
    }


    /**
     * 重置所有tab全为未选中状态
     */
    private void resetTabs() {
        // Assumes each item group has its ImageView at child 0 and its TextView at child 1,
        // otherwise the casts fail.
        for (int i = 0; i < 4; i++) {
            tabViews.get(i).setBackgroundColor(Color.WHITE);
            ((ImageView) (tabViews.get(i).getChildAt(0))).setImageResource(normalIcons[i]);
            ((TextView) (tabViews.get(i).getChildAt(1))).setTextColor(unselectedColor);
        }
    }

    /**
     * 高亮所选中的tab的图片和标题
     */
    private void highlightCurrentTab() {
        // The highlight swaps only the icon and the text colour; the background keeps the white
        // set by resetTabs.
        int index = currentTab.ordinal();
        ((ImageView) (tabViews.get(index).getChildAt(0))).setImageResource(checkedIcons[index]);
        ((TextView) (tabViews.get(index).getChildAt(1))).setTextColor(selectedColor);
    }

    @Override
    public void onClick(View view) {
        Tab tab = null;
        // Maps the clicked group's id to a tab; only the four item groups register this listener.
        switch (view.getId()) {
            case R.id.tab_item_layout1:
                tab = Tab.TAB1;
                break;
            case R.id.tab_item_layout2:
                tab = Tab.TAB2;
                break;
            case R.id.tab_item_layout3:
                tab = Tab.TAB3;
                break;
            case R.id.tab_item_layout4:
                tab = Tab.TAB4;
                break;
        }
        // A repeat click on the selected tab returns here, so the listener hears only real
        // changes.
        if (currentTab == tab) return;
        currentTab = tab;
        resetTabs();
        highlightCurrentTab();
        if (tabClickListener != null) tabClickListener.onTabSelected(currentTab);
    }

    /**
     * 设置点击监听事件
     *
     * @param listener
     */
    public void setOnTabClick(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }


    /**
     * 获取当前所选中的tab
     *
     * @return 当前所选中的tab
     */
    public Tab getCurrectTab() {
        return currentTab;
    }


    /***
     * 选择的某个tab
     */
    public void setSelect(Tab tab) {
        // Unlike onClick there is no same-tab check, so passing the current tab still redraws and
        // fires onTabSelected.
        this.currentTab = tab;
        resetTabs();
        highlightCurrentTab();
        if (tabClickListener != null) tabClickListener.onTabSelected(currentTab);
    }

    //tab click 回调监听
    public static interface OnTabClickListener {
        /**
         * Called with the newly selected tab after the bar has already redrawn.
         */
        public void onTabSelected(Tab tab);
    }


}
