/*
 * Draws a grid of lock-pattern nodes, 3 by 3 by default, and marks a node as pressed when its
 * index appears in the string passed to setPath. The constructor sizes the nodes and gaps from the
 * pressed drawable, onMeasure turns those sizes into the view size, and onDraw translates the
 * canvas to each node in turn.
 */
package com.brilalio.brilalio.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brilalio.brilalio.R;

public class LockIndicator extends View {
    private int rowCount = 3;
    private int columnCount = 3;

    private int nodeWidth = 40;
    private int nodeHeight = 40;

    private int rowGap = 5;
    private int columnGap = 5;
    // 线宽度
    private int strokeWidth = 3;
    private Paint paint = null;

    // 第一层背景
    private Drawable normalDrawable = null;
    // 被选中后显示的
    private Drawable pressedDrawable = null;

    // 选中的点的集合，如：067
    private String path;

    public LockIndicator(Context context) {
        this(context, null);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);// 线的宽度
        paint.setStyle(Paint.Style.STROKE);

        normalDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_normal_);
        pressedDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_pressed_);

        // Each gap is a quarter of the node size, so 40-pixel nodes give 10-pixel gaps. The bounds
        // stay at the origin because onDraw moves the canvas rather than the drawables.
        if (pressedDrawable != null) {
            nodeWidth = pressedDrawable.getIntrinsicWidth();
            nodeHeight = pressedDrawable.getIntrinsicHeight();
            rowGap = nodeWidth / 4;
            columnGap = nodeHeight / 4;

            pressedDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
            normalDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (pressedDrawable != null && normalDrawable != null) {
            for (int i = 0; i < rowCount; i++) {// 遍历每一个点
                for (int j = 0; j < columnCount; j++) {
                    paint.setColor(Color.BLACK);
                    // With 40-pixel nodes and 10-pixel gaps, the node at row 2, column 1 lands at
                    // x 50, y 100.
                    int x = j * nodeHeight + j * columnGap;
                    int y = i * nodeWidth + i * rowGap;
                    // save and restore stop the translations from adding up from one node to the
                    // next.
                    canvas.save();
                    canvas.translate(x, y);

                    // 记录该点的索引
                    String selectCode = String.valueOf(i * columnCount + j);
                    // The default grid numbers its nodes 0 to 8, one digit each, and a node is
                    // pressed if its digit occurs anywhere in path. So "067" presses the top-left
                    // node and the first two nodes of the bottom row, while a null or empty path
                    // draws every node normal.
                    if (!TextUtils.isEmpty(path)) {
                        if (path.indexOf(selectCode) == -1) {
                            normalDrawable.draw(canvas);
                        } else {
                            pressedDrawable.draw(canvas);
                        }
                    } else {
                        normalDrawable.draw(canvas);
                    }

                    canvas.restore();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pressedDrawable != null) {
            // For example, 3*40 + 2*10 gives a width of 140 pixels; the parent's measure specs are
            // not consulted.
            setMeasuredDimension(columnCount * nodeHeight + (columnCount - 1) * columnGap,
                    rowCount * nodeWidth + (rowCount - 1) * rowGap);

        }
    }

    public void setPath(String path) {
        // invalidate redraws the grid with the new selection.
        this.path = path;
        invalidate();
    }
}
