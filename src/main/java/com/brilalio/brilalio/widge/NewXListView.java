/*
 * Touch handling records a start Y only when the list is scrolled to its top. A release more than
 * pullDistance lower, while still at the top, shows the header and calls onRefresh. The footer
 * starts loading more either when tapped or when scrolling comes to rest with the last row
 * visible. The refreshing and loadingMore flags block repeat calls until stopRefresh, stopLoadMore
 * or stopLoading clears them.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalio.brilalio.util.CommonUtils;

/**
 * A list with a refresh header and a "load more" footer. Pulling down at the top calls onRefresh;
 * while loading more is enabled, tapping the footer or scrolling to the end calls onLoadMore. The
 * header is row 0, so the adapter's rows start at position 1.
 */
public class NewXListView extends ListView implements AbsListView.OnScrollListener {
    private TextView headerView;
    private TextView footerView;
    private OnXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no pull is being tracked. A value of 0 or more is the Y of a down event that began
     * at the top.
     */
    private float downY = -1;
    private int pullDistance;

    public NewXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = CommonUtils.dp2px(context, 12);
        pullDistance = CommonUtils.dp2px(context, 60);

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, padding, 0, padding);
        headerView.setText("正在刷新...");
        headerView.setVisibility(View.GONE);
        // Wrapped, so that the hidden text takes no height in the list.
        LinearLayout header = new LinearLayout(context);
        header.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Passing false makes the header row unselectable, so item clicks on it are not reported.
        addHeaderView(header, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setText("加载更多");
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer is wrapped for the same reason as the header, so that hiding it takes no
        // height.
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // The list listens to its own scrolling. Calling setOnScrollListener again elsewhere would
        // replace this and stop the scroll-triggered loading.
        setOnScrollListener(this);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // startLoadMore also checks pullLoadEnable, so turning this off disables both the tap
        // trigger and the scroll trigger.
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
        // Only the label is restored here; the footer's visibility is left unchanged.
        footerView.setText("加载更多");
    }

    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    private void startLoadMore() {
        // loadingMore stops a tap and a scroll to the end from both calling onLoadMore before
        // stopLoadMore is called.
        if (pullLoadEnable && !loadingMore && listener != null) {
            loadingMore = true;
            footerView.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: a down event away from the top stores -1, so the release that follows
                // cannot start a refresh.
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Example: with pullDistance at 120 px, a down at y=300 and an up at y=450 gives
                // 150 > 120, so a refresh starts, as long as the list is still at its top.
                if (downY >= 0 && ev.getY() - downY > pullDistance && atTop()
                        && !refreshing && listener != null) {
                    refreshing = true;
                    headerView.setVisibility(View.VISIBLE);
                    listener.onRefresh();
                }
                downY = -1;
                break;
        }
        // Every event still goes to ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the header and footer rows. With 10 adapter rows the count is 12 and
        // the last position is 11, the footer, so this fires once the footer is in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
