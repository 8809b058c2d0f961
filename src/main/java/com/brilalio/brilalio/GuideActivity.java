/*
 * Shows a one-time guide overlay picked by the "key_type" extra. It records in preferences that
 * this guide has been seen, places the image for that guide, and closes when the user taps
 * anywhere on the root layout.
 */
package com.brilalio.brilalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilalio.brilalio.subview.AccountCenterSubview;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.PrefsHelper;

/**
 * 新手指引
 *
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_layout);
		ImageView iv  = (ImageView)findViewById(R.id.guide_iv);
		Intent intent =  getIntent();
		String key_type =  intent.getStringExtra("key_type");
		// The same layout params object is changed in place for each guide type and then
		// reapplied, so each branch sets only the fields it needs.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
		// The home guide keeps the image and position from the layout and marks itself shown
		// through a dedicated PrefsHelper setter.
		if("guide_home".equals(key_type)){
			PrefsHelper.setUserGuideShown(this, true);
		}else if("guide_assets".equals(key_type)){
			PrefsHelper.setBoolean(this, "guide_assets", true);
			iv.setImageResource(R.drawable.guide_assets);

			// Margins are given in dp and converted to pixels, so the arrow lands at the same
			// physical offset from the top-right corner on any screen density.
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.topMargin = CommonUtils.dp2px(this, 115);
			params.rightMargin = CommonUtils.dp2px(this, 35);
			iv.setLayoutParams(params);
		}else if("guide_account_center".equals(key_type)){
			PrefsHelper.setBoolean(this, "guide_account_center", true);
			iv.setImageResource(R.drawable.guide_account_center);
			params.gravity = Gravity.CENTER | Gravity.TOP;
			params.topMargin = CommonUtils.dp2px(this, 230);
			iv.setLayoutParams(params);

			// This static flag on AccountCenterSubview is raised when the account-center guide
			// appears.
			AccountCenterSubview.identityConfirmPending = true;
		}else{
			// A missing or unknown key_type ends up here, because the constant-first equals calls
			// are null-safe, and the activity closes at once.
			finish();
		}

		findViewById(R.id.parent_layout).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parent_layout:
			finish();
			break;

		default:
			break;
		}
	}
}
