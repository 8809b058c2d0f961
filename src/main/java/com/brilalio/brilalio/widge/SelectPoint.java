/*
 * Shows a horizontal row of dot indicators with exactly one highlighted. setCount rebuilds the row
 * with the first dot selected, and setSelection then switches the highlight to another position.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilalio.brilalio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图片底部的点
 */
public class SelectPoint extends LinearLayout {
	/**
	 * 点的总数
	 */
	private int count;
	private List<ImageView> pointViews = new ArrayList<ImageView>();

	public SelectPoint(Context context) {
		super(context);
	}

	public SelectPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 构建小点
	private void buildPoints() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Both are cleared so that the list and the child views stay in step when the count
		// changes.
		pointViews.clear();
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView iv = (ImageView) View
					.inflate(getContext(), R.layout.point_image, null);
			if (i == 0) {
				iv.setBackgroundResource(R.drawable.banner_dian_select);
			} else {
				iv.setBackgroundResource(R.drawable.banner_dian_normal);
			}
			LinearLayout.LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 14 raw pixels, not converted from dp.
			lp.leftMargin = 14; // 点和点之间的间隔
			addView(iv, i, lp);
			pointViews.add(iv);
		}
	}

	public void setCount(int number) {
		count = number;
		buildPoints();
	}

	/**
	 * Children are read by index; they match the dots because buildPoints removes all other views.
	 * A position outside 0 to count-1 leaves every dot normal.
	 */
	public void setSelection(int posi) {
		for (int i = 0; i < count; i++) {
			if (posi == i) {
				getChildAt(i).setBackgroundResource(
						R.drawable.banner_dian_select);
			} else {
				getChildAt(i).setBackgroundResource(
						R.drawable.banner_dian_normal);
			}

		}
	}
}
