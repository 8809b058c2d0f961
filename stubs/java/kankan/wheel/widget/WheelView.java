// Stand-in for the kankan wheel library's WheelView (no registry serves it): a small wheel
// picker. It draws the current item in the middle between its neighbours; a vertical drag moves
// by as many items as it covers, a tap on a neighbour picks it.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    /**
     * Takes only an ArrayWheelAdapter in this stub, while the library's WheelView accepts any
     * WheelViewAdapter.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        viewAdapter = adapter;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Picks the item at index; an index outside the items or equal to the current one does nothing. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()
                || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float baseline = centerY - (paint.ascent() + paint.descent()) / 2;
        paint.setAlpha(255);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (index < 0 || index >= viewAdapter.getItemsCount()) {
                continue;
            }
            paint.setAlpha(255 - 180 * Math.abs(k) / (half + 1));
            canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f,
                    baseline + k * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A drag or tap here jumps straight to the new item on release, with no scrolling
                // or fling animation, unlike the library's WheelView, which scrolls and then
                // settles on an item.
                int steps = Math.round((downY - event.getY()) / itemHeight());
                if (steps == 0) {
                    steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                }
                if (viewAdapter != null && steps != 0) {
                    int last = viewAdapter.getItemsCount() - 1;
                    setCurrentItem(Math.max(0, Math.min(last, currentItem + steps)));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
