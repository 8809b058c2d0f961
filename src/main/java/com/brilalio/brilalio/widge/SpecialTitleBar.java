/*
 * Extends TitleBar with a list of items and a getter and setter for a PopInfoListener, which
 * declares no methods; setTitle passes straight to the parent.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 扩充定制titlebar
 */
public class SpecialTitleBar extends TitleBar {
	ArrayList<Object> items = new ArrayList<Object>();
	/** 弹出界面的监听 **/
	PopInfoListener popInfo;

	public SpecialTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopInfoListener getMpopInfo() {
		return popInfo;
	}

	public void setMpopInfo(PopInfoListener mpopInfo) {
		this.popInfo = mpopInfo;
	}

	/**
	 * 弹出界面的监听
	 */
	public interface PopInfoListener {
	}

	@Override
	public void setTitle(String title, boolean bold) {
		super.setTitle(title, bold);
	}
}
