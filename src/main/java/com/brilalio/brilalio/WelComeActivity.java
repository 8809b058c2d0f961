/*
 * Entry screen that either sends a returning user past the intro or shows a four-page swipeable
 * intro. onCreate first starts a background copy of the bundled city database. Then, unless this
 * is a first launch or the about view, it routes to pattern login, fingerprint or the main screen.
 * The pager adapter builds each page from pageResIds, and a page listener moves the SelectPoint
 * indicator. The button on the last page clears the first-open flag and opens the main screen, or
 * in about mode just closes.
 */
package com.brilalio.brilalio;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.widge.SelectPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WelComeActivity extends BaseActivity {

	private boolean aboutMode;
	private SelectPoint selectPoint;
	private ViewPager viewPager;
	private List<Integer> pageResIds = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the is_about extra set true, the intro is shown even after the first launch, and
		// the last page's button reads 关闭 and only closes this screen.
		aboutMode = getIntent().getBooleanExtra("is_about", false);
		copyCityDbIfMissing();
		// Routing order: pattern login when it is enabled and a mobile number is saved, otherwise
		// fingerprint when enabled, otherwise the main screen.
		if (!PrefsHelper.isFirstOpen(this) && !aboutMode) {
			String mobile = PrefsHelper.getUserMobile(WelComeActivity.this);

			if (PrefsHelper.isPatternPwdEnabled(WelComeActivity.this)
					&& !TextUtils.isEmpty(mobile)) {
				Intent intent = new Intent();
				intent.setClass(WelComeActivity.this,
						PatternLoginActivity.class);
				intent.putExtra("is_auto_login", true);
				startActivity(intent);
				finish();
			} else if (PrefsHelper.isFingerprintEnabled(WelComeActivity.this)) {
				Intent intent = new Intent(WelComeActivity.this,
						FingerPrintActivity.class);
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(WelComeActivity.this,
						CMMMainActivity.class));
				finish();
			}
		}

		PrefsHelper.initChannelId(this);
		
		setContentView(R.layout.welcome_activity);
		selectPoint = (SelectPoint) findViewById(R.id.select_point);
		// Count 4 matches the four drawables added below; setSelection receives the pager position
		// 0 to 3.
		selectPoint.setCount(4);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		{
			pageResIds.add(R.drawable.welcome_page_1);
			pageResIds.add(R.drawable.welcome_page_2);
			pageResIds.add(R.drawable.welcome_page_3);
			pageResIds.add(R.drawable.welcome_page_4);
		}

		viewPager.setAdapter(new WelcomePagerAdapter());

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectPoint.setSelection(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	// Copies the bundled city database from the assets into the files dir on first run.
	private void copyCityDbIfMissing() {
		File file = new File(getFilesDir(), "city.db");
		if (!file.exists()) {
			new Thread() {
				public void run() {
					AssetManager amg = getAssets();
					try {
						InputStream is = amg.open("city.db");
						// Writing to city.db.tmp and renaming only after the whole asset is
						// written means city.db appears only once complete, so the exists() check
						// does not see a partly copied file. On IOException the trace is printed
						// and city.db stays absent, so the next onCreate starts the copy again.
						File file = new File(getFilesDir(), "city.db.tmp");
						FileOutputStream fos = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int len = 0;

						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						is.close();
						fos.close();
						file.renameTo(new File(getFilesDir(), "city.db"));
					} catch (IOException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}


	@Override
	protected void onPause() {
		// Sets the shared static flag on CMMMainActivity before the base pause runs.
		CMMMainActivity.paused = true;
		super.onPause();
	}
	

	private class WelcomePagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return pageResIds.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem removes nothing, so pages once added stay in the container. The child at
			// index position is reused, which matches the right page only while pages were added
			// in position order 0, 1, 2, 3.
			View result = container.getChildAt(position);

			if (result == null) {
				result = View.inflate(WelComeActivity.this,
						R.layout.welcom_img, null);
				RelativeLayout wb = (RelativeLayout) result
						.findViewById(R.id.welcome_bg);
				wb.setBackgroundResource(pageResIds.get(position));

				Button button = (Button) result.findViewById(R.id.enter_button);
				if (aboutMode) {
					button.setText("关闭");
				}
				// Shows the button only on the last page, index 3 of 4.
				if (position == (4 - 1)) {
					button.setVisibility(View.VISIBLE);
				} else {
					button.setVisibility(View.INVISIBLE);
				}
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (aboutMode) {
							finish();
						} else {
							// Clearing the first-open flag makes later launches take the routing
							// branch in onCreate instead of the intro.
							PrefsHelper.setFirstOpen(WelComeActivity.this,
									false);
							Intent intent = new Intent(WelComeActivity.this,
									CMMMainActivity.class);
							startActivity(intent);
							WelComeActivity.this.finish();
						}
					}
				});

				container.addView(result);
			}
			return result;
		}
	}
}
