/*
 * Draws a ring that shows a fraction: a red arc from the top clockwise for percent, followed by a
 * dark grey arc for the remainder. onSizeChanged sets the rectangle both arcs use, and setPersent
 * stores a new fraction and triggers a redraw.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brilalio.brilalio.util.CommonUtils;

public class CircleView extends View {
    private int strokeUnit = 0;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private Paint progressPaint, backgroundPaint;

    private void initPaints() {
        // One dp in pixels; both strokes are three of these units wide.
        strokeUnit = CommonUtils.dp2px(getContext(), 1.0F);
        //初始化画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.RED);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeUnit * 3);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.DKGRAY);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeUnit * 3);
    }

    private float percent = 0.5F;

    /**
     * Angle 270 is the top of the circle; with percent 0.5 the red arc spans 180 degrees and the
     * grey one starts at 450, the bottom, for the other 180.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //画进度圆弧
        canvas.drawArc(arcRect, 270, getAngle(), false, progressPaint);
        //画背景
        canvas.drawArc(arcRect, 270 + getAngle(), Math.abs(360 - getAngle()), false, backgroundPaint);

        super.onDraw(canvas);
    }

    /**
     * A percent of 1.0 gives a full 360 degree arc.
     */
    public float getAngle() {
        return 360 * percent;
    }
    private RectF arcRect;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The inset of two units keeps the 1.5-unit half of each stroke inside the view: at 3px
        // per dp the stroke is 9px and the inset 6px.
        arcRect = new RectF(0 + strokeUnit * 2, 0 + strokeUnit * 2, w - strokeUnit * 2, h - strokeUnit * 2);
        invalidate();
    }

    //设置百分比
    public void setPersent(float percent) {
        this.percent = percent;
        invalidate();
    }
}
