/*
 * Builds and runs the recommendation home page. initView inflates the layout, wires the clicks and
 * the banner pager, and may start a version check. refresh sends the recommend request and the
 * latest-message request. Every request passes this object as callback together with a distinct
 * request code, and onSuccess, onServerError and onError branch on that code to fill the banners,
 * the featured product, the marquee message or an update dialog. Banner models and their image
 * views sit in two parallel lists that BannerPagerAdapter shares by reference. AutoScrollThread
 * advances the pager until the root view detaches, and update downloads report back through the
 * handler field.
 */
package com.brilalio.brilalio.subview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.GuideActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.BannerModel;
import com.brilalio.brilalio.model.MessageItem;
import com.brilalio.brilalio.navigation.LinkType;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.FileDownloader;
import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.util.StringUtils;
import com.brilalio.brilalio.widge.MarqueeTextView;
import com.brilalio.brilalio.widge.PullToRefreshBase;
import com.brilalio.brilalio.widge.PullToRefreshScrollView;
import com.brilalio.brilalio.widge.ProductFormatter;
import com.brilalio.brilalio.widge.SelectPoint;
import com.brilalio.brilalio.widge.SmartImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecommendSubView extends BaseSubview implements ApiTask.ApiCallback {

    private TextView productNameText;
    private TextView earnCentText, progressText, dayLimitText;
    private TextView yearEarnCentText, addEarnText;
    private TextView expectedYearEarnText, peopleNumberText, financeProgressText;
    private TextView buyLimitText;
    private TextView startBuyText;
    private ImageView noNewImage;
    private ImageView saveImage;
    private Button buyButton;
    private ViewPager viewPager;
    /**
     * Kept index-aligned with items, so view i shows the image of items.get(i). Both lists are
     * cleared and refilled together on each banner load, and the extra banner appends one entry to
     * each.
     */
    private List<SmartImageView> bannerViews;
    private List<BannerModel> items = new ArrayList<BannerModel>();
    /**
     * The request codes are 0, 11, 5 and 2. Because they are all distinct, each response matches
     * exactly one branch of onSuccess.
     */
    private int bannerRequestId = 0;

    private String productId;
    private String productIdStr;
    private String cornerType;
    private PullToRefreshScrollView refreshView;
    private SeekBar seekBar;
    private float progressValue;
    private SelectPoint selectPoint;
    /**
     * At most one auto-scroll thread runs at a time. It is nulled on detach so the next banner
     * load can start a fresh one.
     */
    private AutoScrollThread scrollThread;
    private MarqueeTextView scrollText;
    private BannerPagerAdapter bannerAdapter;
    private ProgressDialog progressDialog;
    private int extraBannerRequestId = 11;
    /**
     * Guards the extra-banner branch so it appends at most once. It is reset to null before each
     * new extra request.
     */
    private BannerModel extraBanner;
    private boolean dataLoaded;
    private final int updateRequestId = 5;
    private final int messageRequestId = 2;

    public RecommendSubView(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.home_subview_layout, null);
        productNameText = (TextView) rootView.findViewById(R.id.pro_name);
        buyButton = (Button) rootView.findViewById(R.id.buy_bt);
        expectedYearEarnText = (TextView) rootView.findViewById(R.id.expected_year_earn);
        yearEarnCentText = (TextView) rootView.findViewById(R.id.year_eaen_cent);
        buyLimitText = (TextView) rootView.findViewById(R.id.buy_limit);
        peopleNumberText = (TextView) rootView.findViewById(R.id.people_number);
        selectPoint = (SelectPoint) rootView.findViewById(R.id.selectPoint);
        refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullT_refresh_rcroll_view);
        dayLimitText = (TextView) rootView.findViewById(R.id.tv_day_limit);
        progressText = (TextView) rootView.findViewById(R.id.provress);
        addEarnText = (TextView) rootView.findViewById(R.id.add_earn);
        earnCentText = (TextView) rootView.findViewById(R.id.earn_cent);
        startBuyText = (TextView) rootView.findViewById(R.id.tv_start_buy);
        seekBar = (SeekBar) rootView.findViewById(R.id.seek);
        // The bar only displays the sale ratio, so user dragging is switched off.
        seekBar.setEnabled(false);
        financeProgressText = (TextView) rootView.findViewById(R.id.finan_press);
        saveImage = (ImageView) rootView.findViewById(R.id.image_save);
        noNewImage = (ImageView) rootView.findViewById(R.id.no_new);
        scrollText = (MarqueeTextView) rootView.findViewById(R.id.tvScroll);
        scrollText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs an analytics event before switching to the message center.
                MobclickAgent.onEvent(activity, "showMSG");
                getController().showPage(PageId.MESSAGECENTER);
            }
        });


        // Opens the guide screen over this page until PrefsHelper reports that the guide was
        // shown.
        if (!PrefsHelper.isUserGuideShown(activity)) {
            activity.startActivity(new Intent(activity, GuideActivity.class).putExtra("key_type",
                    "guide_home"));
        }

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads only the recommend data, using the banner code, so the banner branch of
                // onSuccess or either error callback ends the spinner. The marquee message is not
                // reloaded by a pull.
                ApiRequests.loadRecommend(activity, true, false, "正在加载数据", RecommendSubView.this, bannerRequestId);

            }
        });


        // 立即认购
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // productId stays null until a product has been parsed, so taps made before the
                // first load do nothing.
                if (productId != null) {
                    MobclickAgent.onEvent(activity, "userClickBuyInRecommendView");
                    getController().putAttribute(ExtraKeys.proId, productId);
                    getController().putAttribute(ExtraKeys.shareId, productIdStr);
                    getController().putAttribute(ExtraKeys.shareTag, ExtraKeys.shareTag);
                    getController().putAttribute(ExtraKeys.cornerType, cornerType);
                    getController().showPage(PageId.PRODUCTDETAIL);
                }

            }
        });

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = CommonUtils.getWidthPixels(activity);
        // Keeps a 750:390 aspect ratio. A 1080-pixel-wide screen gives 1080*390/750 = 561 pixels
        // of height after integer division.
        params.height = params.width * 390 / 750;

        viewPager.setLayoutParams(params);
        bannerViews = new ArrayList<SmartImageView>();
        viewPager.setCurrentItem(0);
        // 首页离开窗口（被移除或界面销毁）时停止自动滚动；再显示时 refresh 加载 banner 后重新开始
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Interrupting wakes the thread from Thread.sleep, whose InterruptedException
                // makes run return.
                if (scrollThread != null) {
                    scrollThread.interrupt();
                    scrollThread = null;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Maps the virtual page to a dot index. With 3 banners, position 7 gives 7 % 3 =
                // 1. The next line adds the size back if the remainder is negative, keeping the
                // index in 0..size-1.
                int startFrom = position % bannerViews.size();
                int point = startFrom >= 0 ? startFrom : startFrom + bannerViews.size();
                selectPoint.setSelection(point);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The version check runs only when PrefsHelper.isNotUpdate returns true. Its answer
        // arrives in the update branch of onSuccess.
        if (PrefsHelper.isNotUpdate(activity)) {

            ApiRequests.checkVersion(activity, true, false, "正在加载数据", this, updateRequestId,
                    CommonUtils.getVersionCode(activity));

        }
    }

    @Override
    public String getTitle() {
        return "金钱谷";
    }

    @Override
    public String getLeftButtonText() {
        return null;
    }

    @Override
    public String getRightButtonText() {
        return null;
    }

    @Override
    public boolean isArrowVisible() {
        return false;
    }

    @Override
    public void refresh() {


        // Both requests share this callback. Their codes keep the banner/product response apart
        // from the message response.
        activity.showTitleBar();
        ApiRequests.loadRecommend(activity, true, false, "正在加载数据", this, bannerRequestId);
        ApiRequests.loadLatestMessage(activity, false, false, "正在加载数据", this, messageRequestId);

        // Runs after both requests have been queued.
        super.refresh();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    // 自动滚动Thread

    private class AutoScrollThread extends Thread {
        private Handler handler;

        public AutoScrollThread(Handler handler) {

            this.handler = handler;
        }

        @Override
        public void run() {
            // The loop runs until the thread is interrupted. Every 3.5 seconds it posts an empty
            // message, and the handler turns each message into a one-page advance.
            super.run();


            while (true) {
                try {
                    // A new Message is built each pass because a Message that has been sent to a
                    // handler must not be sent again.
                    Message message = new Message();
                    Thread.sleep(3500);
                    handler.sendMessage(message);

                } catch (InterruptedException e) {
                    return;
                }
            }

        }
    }

    // banner图片适配器
    private class BannerPagerAdapter extends PagerAdapter {

        List<SmartImageView> banners;
        List<BannerModel> items;

        public BannerPagerAdapter(List<SmartImageView> banners, List<BannerModel> items) {

            this.banners = banners;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Reports a huge page count so the pager can keep moving forward. Real banners are
            // reached through position % size.
            return Integer.MAX_VALUE;//无限循环
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same view serves every position with the same remainder. With 2 banners,
            // positions 4 and 6 both use view 0, so the view must leave its current parent before
            // it can be added again.
            if(banners.get(position % banners.size()).getParent()!=null ){
                ((ViewPager)banners.get(position % banners.size()).getParent()).removeView(banners.get(position % banners.size()));
            }

            final SmartImageView target = banners.get(position % banners.size());

            // Positions map to items with the same modulo as the views, so view and model stay
            // paired.
            target.setImageUrl(items.get(position % items.size()).bannerPath);
            container.addView(target,position % banners.size());
            // The listener captures position and resolves the model at click time. That model's
            // title and URL open in the WEBVIEW page as a plain URL link.
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getController().putAttribute(ExtraKeys.webviewTitle, items.get(position % items.size()).bannerTitle);
                    getController().putAttribute(ExtraKeys.webviewUrl, items.get(position % items.size()).bannerViewUrl);
                    getController().putAttribute(ExtraKeys.webviewType, LinkType.URL);
                    getController().showPage(PageId.WEBVIEW);
                }
            });
            return target;
        }

    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object v, int requestCode) {

        // Adds one extra banner that comes from a separate request after each banner load.
        if (requestCode == extraBannerRequestId) {
            if (extraBanner == null) {
                try{

                    // Only the first element of data.list is used, and fields are read by their
                    // names in that response.
                    JSONObject json = (JSONObject) ((ApiResult) v).json.getJSONObject("data").getJSONArray("list").get(0);
                    extraBanner = new BannerModel(json.getString("id"),json.getString("name"),json.getString("picPath"),json.getString("url"),json.getString("updateTime"));
                    items.add(extraBanner);
                    bannerViews.add(new SmartImageView(activity, true));

                    // The adapter holds the same list objects, so notifying it is enough to expose
                    // the appended banner.
                    if (bannerViews.size() != 0) {
                        bannerAdapter.notifyDataSetChanged();
                    }
                    // Keeps the dot count equal to the number of banner views after the append.
                    selectPoint.setCount(bannerViews.size());
                }catch (Exception e){
                    // a missing or empty list leaves the banners unchanged
                }

            }
        }

        if (requestCode == bannerRequestId) {

            // Ends the pull-to-refresh spinner before parsing, so the spinner stops even if
            // parsing fails later.
            refreshView.onRefreshComplete();
            // Clearing these lists also empties the current adapter's data, because the adapter
            // holds the same references.
            bannerViews.clear();
            items.clear();
            ApiResult result = (ApiResult) v;

            // Each entry of data.bannerList becomes a model plus a new image view, keeping the two
            // lists aligned.
            JSONArray jsonArray = result.json.getJSONObject("data").getJSONArray("bannerList");
            for (int i = 0; i < jsonArray.size(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                BannerModel banner = new BannerModel(object.getString("id"), object.getString("name"), object.getString("imageURI"),
                        object.getString("htmlURL"), object.getString("updateTime"));
                items.add(banner);
                bannerViews.add(new SmartImageView(activity, true));


            }


            // 填充滚动图片

            if (bannerViews.size() != 0) {
                // A new adapter is set on each load, which rebuilds the pager from page 0.
                bannerAdapter = new BannerPagerAdapter(bannerViews, items);
                viewPager.setAdapter(bannerAdapter);

                // A running thread is kept across reloads, so repeated refreshes do not multiply
                // the scroll speed.
                if (scrollThread == null) {
                    // This local handler shadows the update-download handler field. It binds to
                    // the looper of the thread that runs onSuccess, so the page change happens
                    // there and not on the sleeping thread.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Moves one page forward from the current page. The huge page count
                            // means this keeps going without wrapping.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    };

                    scrollThread = new AutoScrollThread(handler);
                    scrollThread.start();

                }
            } else {
                // 没有banner时卸下旧的适配器，免得它和自动滚动用空列表取模
                viewPager.setAdapter(null);
            }
            // Zero banners also resets the dots to zero.
            selectPoint.setCount(bannerViews.size());
            extraBanner = null;
            // The extra banner is requested only after the main list has been rebuilt, so it is
            // appended behind the fresh entries.
            ApiRequests.loadExtraBanner(activity, false, false, "正在加载数据", this, extraBannerRequestId);
            JSONObject productObject = result.json.getJSONObject("data").getJSONObject("product");
            // Without a product, the banners still update but every product view keeps its
            // previous content.
            if (productObject == null) {
                return;
            }
            String productName = productObject.getString("productName");
            getController().putAttribute(ExtraKeys.proName, productName);
            productNameText.setText(productName);

            productId = productObject.getString("id");
            productIdStr = productObject.getString("idStr");
            cornerType = productObject.getString("cornerType");
            // Only the exact value "TASTE" shows the marker image. Null or any other value hides
            // it.
            if (cornerType != null && cornerType.equals("TASTE")) {
                noNewImage.setVisibility(View.VISIBLE);
            } else {
                noNewImage.setVisibility(View.GONE);
            }

            // 格式化str
            ProductFormatter.format(productObject);
            // Shows one decimal place, so 7.46 is displayed as "7.5".
            expectedYearEarnText.setText(String.format("%.1f", productObject.getDouble("normalInterest")));
            yearEarnCentText.setVisibility(View.VISIBLE);
            // A missing value and a zero value both hide the bonus rate. A value of 1.2 shows
            // "+1.2" together with its unit label.
            if (productObject.getString("awardInterest") != null) {
                if (productObject.getDouble("awardInterest") == 0) {
                    addEarnText.setVisibility(View.GONE);
                    earnCentText.setVisibility(View.GONE);
                } else {
                    addEarnText.setText("+" + String.format("%.1f", productObject.getDouble("awardInterest")));
                    addEarnText.setVisibility(View.VISIBLE);
                    earnCentText.setVisibility(View.VISIBLE);
                }
            } else {
                addEarnText.setVisibility(View.GONE);
                earnCentText.setVisibility(View.GONE);
            }

            // 设置募集进度条
            financeProgressText.setText(getFinishRatio(productObject) + "%");
            progressValue = getFinishRatio(productObject);
            // The bar takes an int, so 45.6 is rounded to 46.
            seekBar.setProgress(Math.round(progressValue));
            dataLoaded = true;


            // 设置期限
            dayLimitText.setText(productObject.getString("maturityDuration") + "期限");
            // maturityDuration, minAmount and baseAmount are shown as raw strings, each followed
            // by a unit suffix.
            progressText.setText(productObject.getString("minAmount") + "份");
            startBuyText.setText(productObject.getString("baseAmount") + "元");
            buyLimitText.setText("期限" + productObject.getString("maturityDuration") + "," + "每份"
                    + productObject.getString("baseAmount") + "元," + productObject.getString("minAmount") + "份起购");

            // Zero sales get a fixed label. Other amounts go through StringUtils.formatInteger
            // before the unit is appended.
            if (productObject.getInteger("saleAmount") == 0) {

                peopleNumberText.setText("已售0份");
            } else {

                peopleNumberText.setText(StringUtils.formatInteger(productObject.getInteger("saleAmount") + "") + "份");
            }


        }

        if (requestCode == updateRequestId) {

            // Reads needUpdate, forceUpdate and updateURL from the data object of the version
            // response.
            JSONObject jsonObject = ((ApiResult) v).json.getJSONObject("data");
            boolean needUpdate = jsonObject.getBoolean("needUpdate");
            boolean forceUpdate = jsonObject.getBoolean("forceUpdate");
            String url = jsonObject.getString("updateURL");

            // A forced update is checked first and returns, so the optional dialog is never shown
            // when a forced update applies. A blank URL skips both dialogs.
            if (forceUpdate && !StringUtils.isBlank(url)) {
                final String msg = "是否更新到可用版本？";
                final String savePath = activity.getFilesDir().toString() + File.separator
                        + "jinqianguupdate.apk";

                File file = new File(savePath);
                // Replaces any earlier download with a new empty file at the same path in the
                // app's files directory. An IOException is only printed.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                showForcedUpdateDialog(msg, url, savePath);
                return;
            }

            // Offers an optional update when the server says one is needed and a non-blank URL is
            // given.
            if (needUpdate && !StringUtils.isBlank(url)) {
                final String msg = "是否下载新版本？";
                final String savePath = activity.getFilesDir().toString() + File.separator
                        + "jinqianguupdate.apk";
                File file = new File(savePath);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                showOptionalUpdateDialog(msg, url, savePath);

            }


        }
        if (requestCode == messageRequestId) {

            // Only the first message is shown in the marquee. An empty list leaves the previous
            // text in place.
            List<MessageItem> messageList = (List<MessageItem>) v;
            if (!messageList.isEmpty()) {
                scrollText.setText(messageList.get(0).content);
            }


        }

    }

    @Override
    public void onServerError(ApiTask task, RequestException error, int requestCode) {
        // Only the banner request stops the spinner, while every failing request shows the error
        // message as a toast.
        if (requestCode == bannerRequestId) {
            refreshView.onRefreshComplete();
        }
        CommonUtils.showToast(activity, error.message);

    }

    @Override
    public void onError(ApiTask task, RequestException error, int requestCode) {
        // Same handling as onServerError: stop the spinner for the banner code, then toast the
        // message.
        if (requestCode == bannerRequestId) {
            refreshView.onRefreshComplete();
        }
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    // 更新apk
    protected void showOptionalUpdateDialog(String msg, final String url, final String fileName) {

        RelativeLayout inflate = (RelativeLayout) View.inflate(activity, R.layout.dialog_update, null);
        // msg is loaded into the WebView as HTML with UTF-8 encoding and no base URL.
        WebView webView = (WebView) inflate.findViewById(R.id.wv_update_msg);
        webView.setBackgroundColor(activity.getResources().getColor(R.color.white));

        webView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        builder.setView(inflate);
        // The dialog cannot be dismissed with back or an outside touch, so one of its three
        // buttons must be chosen.
        builder.setCancelable(false);

        builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The download starts only when external storage reports MEDIA_MOUNTED. Otherwise
                // a toast asks the user to check the storage card.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle("下载");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage("正在下载新的版本");

                    progressDialog.show();
                    new Thread() {

                        @Override
                        public void run() {

                            // The download runs on a new thread, and progressDialog is passed to
                            // FileDownloader. A null result is treated as failure (code 6), while
                            // success passes the File as code 7.
                            File file = FileDownloader.downloadFile(url, fileName, progressDialog);
                            Message msg = Message.obtain();
                            if (file == null) {
                                msg.what = 6;
                            } else {
                                msg.what = 7;
                                msg.obj = file;
                            }
                            handler.sendMessage(msg);
                            // The progress dialog is dismissed after the result message has been
                            // posted to the handler.
                            progressDialog.dismiss();

                        }
                    }.start();
                } else {
                    CommonUtils.showToast(activity, "检查sd卡状态");
                }
            }

        });

        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Records the choice through PrefsHelper.markUpdateChecked. The other two buttons only
        // close the dialog.
        builder.setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefsHelper.markUpdateChecked(activity);
            }

        });

        builder.show();
    }

    /**
     * Hands the file to whatever activity handles ACTION_VIEW for the APK MIME type, through a
     * file Uri.
     */
    protected void installApk(File file) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);

    }

    /**
     * Created when this object is constructed, so it binds to that thread's looper. Code 7
     * installs the downloaded file, code 6 shows a failure toast, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    File file = (File) msg.obj;
                    installApk(file);
                    break;
                case 6:
                    CommonUtils.showToast(activity, "文件下载失败");
                    break;
            }
        }
    };

    // 强制更新apk
    protected void showForcedUpdateDialog(String msg, final String url, final String filePath) {

        RelativeLayout inflate = (RelativeLayout) View.inflate(activity, R.layout.dialog_update, null);
        WebView webView = (WebView) inflate.findViewById(R.id.wv_update_msg);
        webView.setBackgroundColor(activity.getResources().getColor(R.color.white));

        webView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle("当前版本需要升级才能使用");
        builder.setView(inflate);
        builder.setCancelable(false);

        builder.setPositiveButton("确认升级", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle("下载");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage("正在下载新的版本");
                    progressDialog.show();
                    new Thread() {

                        @Override
                        public void run() {

                            File file = FileDownloader.downloadFile(url, filePath, progressDialog);
                            Message msg = Message.obtain();
                            if (file == null) {
                                msg.what = 6;
                            } else {
                                msg.what = 7;
                                msg.obj = file;
                            }
                            handler.sendMessage(msg);
                            progressDialog.dismiss();

                        }
                    }.start();
                } else {
                    CommonUtils.showToast(activity, "检查sd卡状态");
                }
            }
        });
        builder.show();
    }

    /**
     * Turns the finishRatio field into a Float. A missing or zero value gives 0f, and any other
     * value is narrowed from double to float.
     */
    private Float getFinishRatio(JSONObject proObject) {

        Double finishRatio = proObject.getDouble("finishRatio");

        if ((finishRatio == null) || finishRatio == 0) {
            return 0f;

        } else {

            return finishRatio.floatValue();
        }
    }


}
