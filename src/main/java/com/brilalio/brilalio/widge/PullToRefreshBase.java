/*
 * The constructor adds the hidden header and then the view returned by createRefreshableView.
 * Interception watches each down event made while the view is ready for a pull and no refresh is
 * running. Once the finger moves down past the touch slop, the gesture is taken from the child.
 * onTouchEvent then handles the release: a pull longer than pullDistance shows the header and
 * calls onRefresh. Only onRefreshComplete clears the refreshing state.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalio.brilalio.util.CommonUtils;

/**
 * A vertical layout holding a refresh header and the refreshable view. Pulling down while the
 * refreshable view is at its top calls the listener's onRefresh; the header stays shown until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private T refreshableView;
    private TextView headerView;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    /**
     * -1 means no pull is being tracked; otherwise this holds the Y of the down event.
     */
    private float downY = -1;
    private int touchSlop;
    private int pullDistance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = CommonUtils.dp2px(context, 60);

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        int padding = CommonUtils.dp2px(context, 12);
        headerView.setPadding(0, padding, 0, padding);
        headerView.setText("正在刷新...");
        headerView.setVisibility(View.GONE);
        // super.addView is used so that a subclass's overridden addView, which may send children
        // elsewhere, does not catch the header.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // This runs inside the base constructor, before any fields of the subclass are
        // initialised, so implementations must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        // A height of 0 with weight 1 gives the refreshable view all the height left under the
        // header.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True while the refreshable view shows its top, so that a pull down means refresh.
     */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a refresh is running no start point is stored, so no new pull can begin.
                downY = isReadyForPull() && !refreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a touch slop of 16 px, a down at y=100 and a move to y=120 gives
                // 20 > 16, so the gesture is intercepted. Upward moves never intercept.
                if (downY >= 0 && ev.getY() - downY > touchSlop) {
                    return true;
                }
                break;
        }
        // In every other case the child keeps the events, so taps and its own scrolling still
        // work.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached when no child consumed the down. The layout claims the gesture
                // only if a pull could start.
                return downY >= 0;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > pullDistance && refreshListener != null) {
                    refreshing = true;
                    headerView.setVisibility(View.VISIBLE);
                    refreshListener.onRefresh(this);
                }
                downY = -1;
                // The release is always consumed and tracking is reset, whether or not a refresh
                // started.
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                return true;
        }
        // Move events are consumed while a pull is being tracked.
        return downY >= 0;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
