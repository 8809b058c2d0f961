/*
 * Draws a ring split into two arcs sized in proportion to xsValue and fundsValue, with each share
 * printed in the centre as a whole percentage. initPaints runs from the constructor and from each
 * setter, and it recomputes the ratios, sweeps and paints before invalidating. onSizeChanged
 * supplies the rectangles and size that onDraw uses. When both values are 0, a gray ring and an
 * empty-state label are drawn instead.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.brilalio.brilalio.R;
import com.brilalio.brilalio.util.CommonUtils;

public class RingChart extends View {

	// 真正的变量。我设置这两个变量，它自动算出占比之后，设置给下面的两个值，使总和为100%
	private float xsValue = 75;
	private float fundsValue = 25;

	private float xsRatio;// 小赛占比
	private float fundsRatio;// 基金占比

	private Paint xsArcPaint;
	private Paint fundsArcPaint;
	private Paint grayArcPaint;

	private RectF arcRect;
	private RectF fillRect;

	/**
	 * 0 degrees is three o'clock and sweeps go clockwise, so -90 starts the first arc at twelve
	 * o'clock.
	 */
	private int startAngle = -90;// 开始角度

	private int xsSweep;
	private int fundsSweep;

	private int fundsStartAngle;
	private Paint xsTextPaint;// 小赛文字画笔
	private Paint fundsTextPaint;// 基金文字画笔
	private Paint centerPaint;// 中央白色圆圈画笔

	private Paint emptyTextPaint;// 两个值都为0时，中间的“暂无”字体

	private int strokeBase;// 线宽的基数

	private int textSize;// 正文字体大小
	private int emptyTextSize;// 暂无 字体大小

	private int viewWidth;// view的宽高
	private int viewHeight;

	public RingChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		strokeBase = CommonUtils.dp2px(getContext(), 12);
		textSize = CommonUtils.dp2px(getContext(), 26);
		emptyTextSize = CommonUtils.dp2px(getContext(), 18);

		// Checking for zero keeps 0/0 out when both values are 0. The defaults 75 and 25 give
		// ratios of 0.75 and 0.25.
		xsRatio = (xsValue == 0) ? 0 : (xsValue / (xsValue + fundsValue));// 计算小赛占比
		fundsRatio = (fundsValue == 0) ? 0 : (fundsValue / (xsValue + fundsValue));// 基金占比

		// The cast truncates: the defaults give sweeps of 270 and 90, with funds starting at 180.
		// A 1:6 split gives 51 and 308, leaving a 1-degree gap.
		xsSweep = (int) (xsRatio * 360);// 计算小赛在扇形中占的角度
		fundsStartAngle = xsSweep + startAngle;// 基金的开始角度
		fundsSweep = (int) (fundsRatio * 360);// 计算基金在扇形中占的角度

		// 画小赛扇形的画笔
		xsArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xsArcPaint.setColor(getResources().getColor(R.color.xs));
		xsArcPaint.setStyle(Paint.Style.STROKE);
		// Every ring stroke is three times strokeBase, that is 36 dp.
		xsArcPaint.setStrokeWidth(strokeBase * 3);

		// 画基金扇形的画笔
		fundsArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fundsArcPaint.setColor(getResources().getColor(R.color.funds));
		fundsArcPaint.setStyle(Paint.Style.STROKE);
		fundsArcPaint.setStrokeWidth(strokeBase * 3);

		// 写字画笔
		xsTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xsTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		xsTextPaint.setColor(getResources().getColor(R.color.xs));
		xsTextPaint.setTextSize(textSize);

		fundsTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fundsTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		fundsTextPaint.setColor(getResources().getColor(R.color.funds));
		fundsTextPaint.setTextSize(textSize);

		// 中间白色画笔
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setColor(getResources().getColor(R.color.white_cover));

		// 两值都为0时画灰色扇形画笔
		grayArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		grayArcPaint.setStyle(Paint.Style.STROKE);
		grayArcPaint.setStrokeWidth(strokeBase * 3);
		grayArcPaint.setColor(Color.LTGRAY);

		// 中间暂无的画笔
		emptyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		emptyTextPaint.setTextSize(emptyTextSize);
		emptyTextPaint.setColor(getResources().getColor(R.color.gray_tv_funds));

		// Needed because the setters reach the redraw only through this call.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (xsValue == 0 && fundsValue == 0) {// 都为0时的空
			canvas.drawArc(arcRect, 0, 360, false, grayArcPaint);// 灰色的圆圈
			canvas.drawArc(fillRect, 0, 360, true, centerPaint);// 中间白色圆圈
			canvas.drawText("暂无", viewWidth / 2 - emptyTextSize, viewHeight / 2 + emptyTextSize / 3, emptyTextPaint);
		} else {// 不为0
			// xsRatio is exactly 1 only when fundsValue is 0. In all other cases the funds arc
			// gets one extra degree to cover the gap left by truncation.
			if (xsRatio * 100 != 100) {// 如果小赛占比不等于100，都画
				canvas.drawArc(arcRect, startAngle, xsSweep, false, xsArcPaint);// 小赛扇形
				canvas.drawArc(arcRect, fundsStartAngle, fundsSweep + 1, false, fundsArcPaint);// 基金扇形，多画1度
				canvas.drawArc(fillRect, 0, 360, true, centerPaint);// 中间小白圆圈
			} else {// 小赛占比为100时
				canvas.drawArc(arcRect, startAngle, xsSweep, false, xsArcPaint);// 小赛扇形
				canvas.drawArc(arcRect, fundsStartAngle, fundsSweep, false, fundsArcPaint);// 基金扇形
				canvas.drawArc(fillRect, 0, 360, true, centerPaint);// 中间小白圆圈
			}

			// The xs label sits above the centre and the funds label below it; a 100% label has
			// three digits, so it starts a quarter of textSize further left.
			if (xsRatio * 100 == 100) {// 如果小赛占比为100，文字左移
				canvas.drawText(String.format("%.0f", (xsRatio * 100)) + "%", viewWidth / 2 - textSize,// 小赛文字
						viewHeight / 2 - textSize / 4, xsTextPaint);
			} else {
				canvas.drawText(String.format("%.0f", (xsRatio * 100)) + "%", viewWidth / 2 - textSize * 3 / 4,// 小赛文字
						viewHeight / 2 - textSize / 4, xsTextPaint);
			}

			if (fundsRatio * 100 == 100) {// 基金占比为100时，文字左移
				canvas.drawText(String.format("%.0f", (fundsRatio * 100)) + "%", viewWidth / 2 - textSize,// 基金文字
						viewHeight / 2 + textSize, fundsTextPaint);
			} else {
				canvas.drawText(String.format("%.0f", (fundsRatio * 100)) + "%", viewWidth / 2 - textSize * 3 / 4,// 基金文字
						viewHeight / 2 + textSize, fundsTextPaint);
			}
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The stroke is centred on this rectangle's edge, so with an inset of 2 strokeBase it
		// reaches to 0.5 strokeBase from the view edge. fillRect has the same bounds, so the
		// filled disc hides the inner half of the stroke, and the visible ring is 1.5 strokeBase
		// wide.
		arcRect = new RectF(strokeBase * 2 + 0, strokeBase * 2 + 0, w - strokeBase * 2, h - strokeBase * 2);// 画扇形的矩形
		fillRect = new RectF(strokeBase * 2 + 0, strokeBase * 2 + 0, w - strokeBase * 2, h - strokeBase * 2);// 画中间小矩形

		viewWidth = w;
		viewHeight = h;
	}

	public float getXsValue() {
		return xsValue;
	}

	/**
	 * Each setter recomputes everything, so setting both values runs initPaints twice.
	 */
	public void setXsValue(float xsValue) {
		this.xsValue = xsValue;
		initPaints();
	}

	public float getFundsValue() {
		return fundsValue;
	}

	public void setFundsValue(float fundsValue) {
		this.fundsValue = fundsValue;
		initPaints();
	}

}
