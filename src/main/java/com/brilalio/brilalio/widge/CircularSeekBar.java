/*
 * Draws a circular seek bar: a track arc between startAngle and endAngle, a blurred and a solid
 * progress arc over it, a pointer dot at the progress end and a centred text label. Values flow
 * from XML attributes through readAttributes into fields, and initPaints then builds the paints
 * from those fields. onMeasure sets the radii and calls recalculate, whose steps must run in
 * order: sweep, touch angle from progress, progress angle, arc rectangle, paths, pointer position.
 * onDraw only paints the cached paths, so a change to progress, max or geometry needs recalculate
 * before invalidate. Progress, max, colours and flags are saved and restored through a Bundle.
 */
package com.brilalio.brilalio.widge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.brilalio.brilalio.R;
import com.brilalio.brilalio.util.MyKeyboard;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CircularSeekBar extends View {
    /**
     * Field initialisers run after the View super constructor, so resources are available here;
     * the dp defaults in readAttributes are multiplied by this.
     */
    protected final float density = this.getResources().getDisplayMetrics().density;
    protected final float defaultSize = 48.0f;

    protected boolean useDimensionLimits;
    protected float heightLimit;
    protected float widthLimit;
    protected boolean keepSquare;

    protected float pointerRadius;
    protected float haloRadius;
    protected float pointerPadding;

    protected boolean isPointerVisible = true;
    protected boolean isTouching = false;

    protected int max;
    protected int progress;

    /**
     * readAttributes keeps both in [0, 360); angles follow the Canvas convention, 0 at three
     * o'clock and increasing clockwise, so 270 is the top.
     */
    protected float startAngle, endAngle;
    /**
     * touchAngle is the absolute angle of the pointer, progressAngle its clockwise distance from
     * startAngle, and sweepAngle the length of the whole track.
     */
    protected float touchAngle, progressAngle, sweepAngle;

    /**
     * x and y of the pointer centre, relative to the view centre because onDraw translates the
     * canvas there.
     */
    protected float[] pointerPosition = new float[2];

    protected boolean isDragging = false;
    protected boolean touchEnabled = true;
    protected boolean isDrawingEnabled;
    protected boolean lockEnabled = true;

    protected RectF arcRect = new RectF();
    protected Path arcPath, progressPath;
    protected Paint circlePaint, progressPaint, blurPaint, pointerPaint, pointerHaloPaint, pointerBorderPaint;
    private Paint textPaint;

    /**
     * Half-axes of arcRect in pixels, set in onMeasure after leaving room for stroke, pointer and
     * padding.
     */
    protected float radiusX;
    protected float radiusY;

    protected float strokeWidth;

    protected int pointerColor = DEFAULT_POINTER_COLOR;
    protected int pointerHaloColor = DEFAULT_POINTER_HALO_COLOR;
    protected int pointerHaloColorOnTouch = DEFAULT_POINTER_HALO_COLOR_ON_TOUCH;

    protected int circleColor = Color.DKGRAY;
    protected int circleFillColor = Color.TRANSPARENT;

    protected int circleProgressColor = DEFAULT_CIRCLE_PROGRESS_COLOR;

    private String text = "";

    /**
     * Only stores the label and redraws; progress is not touched.
     */
    public void setText(String str) {
        this.text = str;
        invalidate();
    }

    public CircularSeekBar(Context context) {
        super(context);
        initFromAttributes(null, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs, defStyle);
    }

    protected static final int DEFAULT_CIRCLE_PROGRESS_COLOR = Color.argb(235, 74, 138, 255);
    protected static final int DEFAULT_POINTER_COLOR = Color.argb(235, 74, 138, 255);
    protected static final int DEFAULT_POINTER_HALO_COLOR = Color.argb(135, 74, 138, 255);
    protected static final int DEFAULT_POINTER_HALO_COLOR_ON_TOUCH = Color.argb(135, 74, 138, 255);

    protected int pointerAlpha = 135;
    protected int pointerAlphaOnTouch = 100;

    /**
     * Dimension defaults are in dp scaled by density.
     */
    protected void readAttributes(TypedArray attrArray) {
        widthLimit = attrArray.getDimension(R.styleable.CircularSeekBar_widthLimit, 30 * density);
        heightLimit = attrArray.getDimension(R.styleable.CircularSeekBar_heightLimit, 30 * density);
        pointerRadius = attrArray.getDimension(R.styleable.CircularSeekBar_pointerRadius, 7 * density);
        haloRadius = attrArray.getDimension(R.styleable.CircularSeekBar_pointerHaloWidth, 6 * density);
        pointerPadding = attrArray.getDimension(R.styleable.CircularSeekBar_pointerPadding, 2 * density);
        strokeWidth = attrArray.getDimension(R.styleable.CircularSeekBar_circleStrokeWidth, 5 * density);

        pointerColor = attrArray.getColor(R.styleable.CircularSeekBar_pointerColor, DEFAULT_POINTER_COLOR);
        pointerHaloColor = attrArray.getColor(R.styleable.CircularSeekBar_pointerHaloColor, DEFAULT_POINTER_HALO_COLOR);
        pointerHaloColorOnTouch = attrArray
                .getColor(R.styleable.CircularSeekBar_pointerHaloColorOnTouch, DEFAULT_POINTER_HALO_COLOR_ON_TOUCH);

        circleColor = attrArray.getColor(R.styleable.CircularSeekBar_circleColor, Color.DKGRAY);
        circleProgressColor = attrArray.getColor(R.styleable.CircularSeekBar_circleProgressColor,
                DEFAULT_CIRCLE_PROGRESS_COLOR);
        circleFillColor = attrArray.getColor(R.styleable.CircularSeekBar_circleFillColor, Color.TRANSPARENT);

        // The halo alpha is taken from the halo colour itself rather than read as a separate
        // attribute.
        pointerAlpha = Color.alpha(pointerHaloColor);
        // Values outside 0..255 fall back to 100.
        pointerAlphaOnTouch = attrArray.getInt(R.styleable.CircularSeekBar_pointerAlphaOnTouch, 100);
        if (pointerAlphaOnTouch > 255 || pointerAlphaOnTouch < 0) {
            pointerAlphaOnTouch = 100;
        }

        max = attrArray.getInt(R.styleable.CircularSeekBar_max, 100);
        progress = attrArray.getInt(R.styleable.CircularSeekBar_progress, 0);

        useDimensionLimits = attrArray.getBoolean(R.styleable.CircularSeekBar_useDimensionLimits, false);
        keepSquare = attrArray.getBoolean(R.styleable.CircularSeekBar_keepSquare, true);
        isDrawingEnabled = attrArray.getBoolean(R.styleable.CircularSeekBar_drawingEnabled, false);
        lockEnabled = attrArray.getBoolean(R.styleable.CircularSeekBar_lockEnabled, true);

        // The double modulo maps any float into [0, 360): for -90, -90 % 360 is -90, plus 360
        // gives 270, and 270 % 360 stays 270.
        startAngle = (attrArray.getFloat(R.styleable.CircularSeekBar_startAngle, 270f) % 360.0f + 360.0f) % 360.0f;
        endAngle = (attrArray.getFloat(R.styleable.CircularSeekBar_endAngle, 270f) % 360.0f + 360.0f) % 360.0f;
        // With both at the default 270, endAngle becomes 269.9 and updateSweepAngle then yields a
        // 359.9 degree track.
        if (startAngle == endAngle) endAngle -= 0.1F; // Compute a circle even though the angles are equals
    }

    /**
     * Must run after readAttributes, since every paint takes its colour or width from the fields
     * set there; onRestoreInstanceState calls it again to apply restored colours.
     */
    protected void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(circleFillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(circleProgressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Copies the progress paint and adds a blur; onDraw draws it under the solid arc to give
        // it a soft edge.
        blurPaint = new Paint();
        blurPaint.set(progressPaint);
        blurPaint.setMaskFilter(new BlurMaskFilter(5.0f * density, Blur.NORMAL));

        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setDither(true);
        pointerPaint.setStyle(Style.FILL);
        pointerPaint.setColor(pointerColor);
        pointerPaint.setStrokeWidth(pointerRadius);

        // Starts as a copy of pointerPaint so only colour, alpha and width differ.
        pointerHaloPaint = new Paint();
        pointerHaloPaint.set(pointerPaint);
        pointerHaloPaint.setColor(pointerHaloColor);
        pointerHaloPaint.setAlpha(pointerAlpha);
        pointerHaloPaint.setStrokeWidth(pointerRadius + haloRadius);

        pointerBorderPaint = new Paint();
        pointerBorderPaint.set(pointerPaint);
        pointerBorderPaint.setStrokeWidth(1.0f);
        pointerBorderPaint.setStyle(Style.STROKE);
        pointerBorderPaint.setColor(Color.parseColor("#e0e0e0"));


        //文本类
        textPaint = new Paint();
        // Copies pointerPaint for its antialiasing and fill style, then takes its own text size
        // and colour.
        textPaint.set(pointerPaint);
        textPaint.setTextSize(MyKeyboard.sp2px(getContext(), 14.0F));
        textPaint.setColor(Color.parseColor("#FDC768"));
    }


    /**
     * Clockwise length from startAngle to endAngle: start 90 and end 270 give (360 + 180) % 360 =
     * 180, and start 270 with end 90 also gives 180. A result of 0, when the angles match, becomes
     * a full 360.
     */
    protected void updateSweepAngle() {
        sweepAngle = (360.0f - (startAngle - endAngle)) % 360.0f;
        if (sweepAngle <= 0) sweepAngle = 360.0f;
    }

    /**
     * Clockwise distance of the pointer from the start, wrapped into [0, 360): touch 30 with start
     * 270 gives -240, then 120.
     */
    protected void updateProgressAngle() {
        progressAngle = touchAngle - startAngle;
        progressAngle = (progressAngle < 0 ? 360.0f + progressAngle : progressAngle);
    }

    /**
     * Maps progress onto the track: with start 90, sweep 180, progress 50 and max 100, touchAngle
     * is 0.5 * 180 + 90 = 180.
     */
    protected void updateTouchAngle() {
        touchAngle = ((float) progress / (float) max) * sweepAngle + startAngle;
        touchAngle %= 360;
    }

    /**
     * Places the pointer at the end of progressPath; if that path cannot yield a position it falls
     * back to the start of the full arc. Needs updatePaths to have run first.
     */
    protected void updatePointerPosition() {
        PathMeasure pm = new PathMeasure(progressPath, false);
        if (!pm.getPosTan(pm.getLength(), pointerPosition, null)) {
            new PathMeasure(arcPath, false).getPosTan(0, pointerPosition, null);
        }
    }

    /**
     * Rebuilds both paths from the current rect and angles; progressPath starts where arcPath does
     * and covers progressAngle of it.
     */
    protected void updatePaths() {
        arcPath = new Path();
        arcPath.addArc(arcRect, startAngle, sweepAngle);
        progressPath = new Path();
        progressPath.addArc(arcRect, startAngle, progressAngle);
    }

    /**
     * Centred on the origin because onDraw translates the canvas to the view centre before
     * drawing.
     */
    protected void updateArcRect() {
        arcRect.set(-radiusX, -radiusY, radiusX, radiusY);
    }

    /**
     * Draw order matters: the track first, then the blurred and the solid progress on top, the
     * fill over the arc path, and the pointer with its border, one pixel wider, last so they cover
     * the arcs.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.drawPath(arcPath, circlePaint);
        canvas.drawPath(progressPath, blurPaint);
        canvas.drawPath(progressPath, progressPaint);
        canvas.drawPath(arcPath, fillPaint);


        canvas.drawCircle(pointerPosition[0], pointerPosition[1], pointerRadius, pointerPaint);
        canvas.drawCircle(pointerPosition[0], pointerPosition[1], pointerRadius + 1.0f, pointerBorderPaint);


        Rect text_rect = new Rect();
        //得到text绘制范围
        this.textPaint.getTextBounds(text, 0, text.length(), text_rect);

        //文字垂直居中
        Paint.FontMetricsInt fontMetrics = this.textPaint.getFontMetricsInt();
        // arcRect is centred on the origin, so both of its centres are 0 and the baseline is about
        // -(top + bottom) / 2: with top -30 and bottom 8 it is (-38) / 2 + 30 = 11, which puts the
        // middle of the glyph box on the centre; the x below is likewise -width / 2.
        int bage_baseline = (int) (arcRect.centerX() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, arcRect.centerY() - text_rect.width() / 2, bage_baseline, textPaint);

    }

    /**
     * Derived from the angles rather than from the field, so it reflects the last recalculate;
     * progressAngle 90 of a 180 sweep with max 100 returns 50.
     */
    public int getProgress() {
        return Math.round(max * progressAngle / sweepAngle);
    }

    /**
     * Equal values are ignored, and no clamping to max is applied. The listener hears the new
     * value with fromUser false before the geometry is recalculated.
     */
    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onProgressChanged(this, progress, false);
            }
            recalculate();
            invalidate();
        }
    }

    /**
     * Inverse of updateTouchAngle: stores the angle, then rounds max * progressAngle / sweepAngle
     * into progress. It neither redraws nor notifies the listener.
     */
    protected void setProgressBasedOnAngle(float angle) {
        touchAngle = angle;
        updateProgressAngle();
        progress = Math.round((float) max * progressAngle / sweepAngle);
    }

    /**
     * Each step reads what the one before wrote: the touch angle needs the sweep, the progress
     * angle needs the touch angle, the paths need the rect and both angles, and the pointer needs
     * the paths.
     */
    protected void recalculate() {
        updateSweepAngle();
        updateTouchAngle();
        updateProgressAngle();
        updateArcRect();
        updatePaths();
        updatePointerPosition();
    }

    /**
     * The radius per axis is half the measured size minus stroke, pointer radius and 1.5 paddings:
     * width 400 with stroke 10, pointer 14 and padding 4 gives 200 - 10 - 14 - 6 = 170. The radii
     * use the sizes before squaring; keepSquare then takes the smaller of the two.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        if (keepSquare) {
            int finalSize = Math.min(width, height);
            setMeasuredDimension(finalSize, finalSize);
        } else {
            setMeasuredDimension(width, height);
        }

        radiusY = (float) height / 2.0f - strokeWidth - pointerRadius - 1.5f * pointerPadding;
        radiusX = (float) width / 2.0f - strokeWidth - pointerRadius - 1.5f * pointerPadding;

        // With limits on, a radius is cut down when the limit minus stroke, pointer and one
        // padding is below it; the new value subtracts 1.5 paddings.
        if (useDimensionLimits) {
            if ((heightLimit - strokeWidth - pointerRadius - pointerPadding) < radiusY) {
                radiusY = heightLimit - strokeWidth - pointerRadius - 1.5f * pointerPadding;
            }
            if ((widthLimit - strokeWidth - pointerRadius - pointerPadding) < radiusX) {
                radiusX = widthLimit - strokeWidth - pointerRadius - 1.5f * pointerPadding;
            }
        }
        if (keepSquare) {
            radiusY = radiusX = Math.min(radiusY, radiusX);
        }
        // Geometry is rebuilt on every measure pass, which is what first fills arcPath and
        // progressPath before onDraw uses them.
        recalculate();
    }

    /**
     * Only stores the flag, which onSaveInstanceState also saves.
     */
    public void setLockEnabled(boolean enable) {

        lockEnabled = enable;

    }

    /**
     * A null AttributeSet, from the one-argument constructor, still yields the declared defaults.
     * The TypedArray is recycled right after reading, and the paints are built only once the
     * fields are set.
     */
    protected void initFromAttributes(AttributeSet attrs, int defStyle) {

        final TypedArray attrArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.CircularSeekBar, defStyle, 0);

        readAttributes(attrArray);

        attrArray.recycle();

        initPaints();
    }

    /**
     * Wraps the parent state under PARENT together with max, progress, colours, alphas and flags;
     * onRestoreInstanceState must read the same keys. Dimensions and angles are not saved and come
     * from the attributes again.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("PARENT", superState);
        state.putInt("MAX", max);
        state.putInt("PROGRESS", progress);
        state.putInt("mCircleColor", circleColor);
        state.putInt("mCircleProgressColor", circleProgressColor);
        state.putInt("mPointerColor", pointerColor);
        state.putInt("mPointerHaloColor", pointerHaloColor);
        state.putInt("mPointerHaloColorOnTouch", pointerHaloColorOnTouch);
        state.putInt("mPointerAlpha", pointerAlpha);
        state.putInt("mPointerAlphaOnTouch", pointerAlphaOnTouch);
        state.putBoolean("lockEnabled", lockEnabled);
        state.putBoolean("isTouchEnabled", touchEnabled);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle written by onSaveInstanceState; the parent state is restored first,
        // then paints and geometry are rebuilt from the restored fields.
        Bundle savedState = (Bundle) state;
        Parcelable superState = savedState.getParcelable("PARENT");
        super.onRestoreInstanceState(superState);
        max = savedState.getInt("MAX");
        progress = savedState.getInt("PROGRESS");
        circleColor = savedState.getInt("mCircleColor");
        circleProgressColor = savedState.getInt("mCircleProgressColor");
        pointerColor = savedState.getInt("mPointerColor");
        pointerHaloColor = savedState.getInt("mPointerHaloColor");
        pointerHaloColorOnTouch = savedState.getInt("mPointerHaloColorOnTouch");
        pointerAlpha = savedState.getInt("mPointerAlpha");
        pointerAlphaOnTouch = savedState.getInt("mPointerAlphaOnTouch");
        lockEnabled = savedState.getBoolean("lockEnabled");
        touchEnabled = savedState.getBoolean("isTouchEnabled");
        initPaints();
        recalculate();
    }

    /**
     * Every call made from this class passes fromUser as false.
     */
    public static interface OnSeekBarChangeListener {
        public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);
    }

    protected OnSeekBarChangeListener onSeekBarChangeListener;

    protected Paint fillPaint;

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        onSeekBarChangeListener = listener;
    }

    public void setCircleColor(int color) {
        circleColor = color;
        circlePaint.setColor(circleColor);
        invalidate();
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleProgressColor(int color) {
        circleProgressColor = color;
        progressPaint.setColor(circleProgressColor);
        invalidate();
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public void setPointerColor(int color) {
        pointerColor = color;
        pointerPaint.setColor(pointerColor);
        invalidate();
    }

    public int getPointerColor() {
        return pointerColor;
    }

    public void setPointerHaloColor(int color) {
        pointerHaloColor = color;
        pointerHaloPaint.setColor(pointerHaloColor);
        invalidate();
    }

    public int getPointerHaloColor() {
        return pointerHaloColor;
    }

    /**
     * Values outside 0..255 are ignored; only the halo paint takes this alpha.
     */
    public void setPointerAlpha(int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            pointerAlpha = alpha;
            pointerHaloPaint.setAlpha(pointerAlpha);
            invalidate();
        }
    }

    public int getPointerAlpha() {
        return pointerAlpha;
    }

    /**
     * Only stored; no paint is updated here.
     */
    public void setPointerAlphaOnTouch(int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            pointerAlphaOnTouch = alpha;
        }
    }

    public int getPointerAlphaOnTouch() {
        return pointerAlphaOnTouch;
    }

    public void setCircleFillColor(int color) {
        circleFillColor = color;
        fillPaint.setColor(circleFillColor);
        invalidate();
    }

    public int getCircleFillColor() {
        return circleFillColor;
    }

    /**
     * Non-positive values are ignored. If the new max is not above the current progress, progress
     * resets to 0 and the listener is told: progress 80 with setMax(50) gives progress 0.
     */
    public void setMax(int max) {
        if (max > 0) {
            if (max <= progress) {
                progress = 0;
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onProgressChanged(this, progress, false);
                }
            }
            this.max = max;
            recalculate();
            invalidate();
        }
    }

    public synchronized int getMax() {
        return max;
    }

    public void setIsTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean getIsTouchEnabled() {
        return touchEnabled;
    }
}
