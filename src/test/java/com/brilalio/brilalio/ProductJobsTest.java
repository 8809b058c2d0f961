/*
 * Exercises the home screen, the first-launch guide, the version check, the product list, product
 * detail and both calculators under Robolectric against a stub server. Each test first edits the
 * stub server's in-memory JSON catalog, then opens the app through the base class, taps views and
 * checks the texts, dialogs, popups and started intents that result. The `server` and `main`
 * fields come from the base class and are shared by the tests and helpers. Every tap is followed
 * by `AppDriver.settle()` before anything is read. The private helpers at the end open pages and
 * read list rows, banners and web views.
 */
package com.brilalio.brilalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.subview.MessageCenterSubview;
import com.brilalio.brilalio.subview.ProductDetailView;
import com.brilalio.brilalio.subview.ProjectDetailWebSubview;
import com.brilalio.brilalio.subview.RecommendSubView;
import com.brilalio.brilalio.subview.WebViewSubview;
import com.brilalio.brilalio.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, the guide, the update check, the product list, product detail and its pages, the calculators. */
public class ProductJobsTest extends AppTest {

    @Test
    public void homeShowsFeaturedProductBannersAndNoticeAndLeadsOn() throws Exception {
        // The expected figures come from the catalog's second product. It has 300 of 1000 shares
        // sold, which the screen shows as 30.0% and 300份.
        openMain();
        assertTrue(page() instanceof RecommendSubView);
        assertEquals("稳盈30天", text(R.id.pro_name));
        assertEquals("7.5", text(R.id.expected_year_earn));
        assertEquals("+0.5", text(R.id.add_earn));
        assertEquals("30.0%", text(R.id.finan_press));
        assertEquals("期限30天,每份1000元,1份起购", text(R.id.buy_limit));
        assertEquals("300份", text(R.id.people_number));
        assertEquals("季享90天限时加息1%。", text(R.id.tvScroll));

        // two banners and the WeChat activity, each with its picture, each opening its page
        assertEquals(new HashSet<>(Arrays.asList("新手专享 http://app.example/wap/banner/1",
                "安全保障 http://app.example/wap/banner/2", "注册送红包 http://app.example/wap/activity/1")), bannerLinks());

        // The catalog is changed after the first load, so the new figures can only appear if the
        // pull-down refresh fetches it again. 450 of 1000 shares gives 45.0%.
        server.catalog().getJSONArray("products").getJSONObject(1).put("saleAmount", 450);
        pullDown(view(R.id.pullT_refresh_rcroll_view));
        assertEquals("45.0%", text(R.id.finan_press));
        assertEquals("450份", text(R.id.people_number));

        // The notice strip leads to the message centre. Going back and then tapping buy proves the
        // home page keeps working after that round trip.
        click(R.id.tvScroll);
        assertTrue(page() instanceof MessageCenterSubview);
        clickTitleLeft();
        click(R.id.buy_bt);
        assertTrue(page() instanceof ProductDetailView);
        assertEquals("稳盈30天", title());
        assertEquals("融资金额:1,000,000元", text(R.id.product_amount));
    }

    @Test
    public void guideOverlayShowsOnceOnTheFirstHomeView() throws Exception {
        // With this flag set to false, the first launch is expected to open the guide. Tapping
        // anywhere on its root layout must finish it.
        PrefsHelper.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        Activity guide = launchApp();
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.parent_layout).performClick();
        assertTrue(guide.isFinishing());

        // A second launch must skip the guide and open the main activity, so the guide shows only
        // once.
        assertTrue(launchApp() instanceof CMMMainActivity);
    }

    @Test
    public void homeOffersNewerVersionAndInstallsTheDownload() throws Exception {
        // A latest version above the app's own makes the home page offer an update. External
        // storage is marked mounted before the app opens.
        server.catalog().getJSONObject("version").put("latest", 2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openMain();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle());
        assertEquals("暂不更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        // Accepting the update downloads the package and then starts an ACTION_VIEW intent for it.
        // The check that the file starts with 'P','K' proves it is a real zip archive rather than
        // an empty file or an error page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertArrayEquals(new byte[]{'P', 'K'}, Arrays.copyOf(apk, 2));
    }

    @Test
    public void updateChecksForceIgnoreAndNoNewerVersion() throws Exception {
        // Raising minSupported to the latest version turns the offer into a forced upgrade. That
        // dialog cannot be cancelled and hides its negative button.
        server.catalog().getJSONObject("version").put("latest", 2);
        server.catalog().getJSONObject("version").put("minSupported", 2);
        openMain();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本需要升级才能使用", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // With minSupported back at 1 the offer is optional again. The neutral button ignores this
        // version, so the following launch must not send the version check at all.
        server.catalog().getJSONObject("version").put("minSupported", 1);
        openMain();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The request log is cleared before the third launch, so the `contains` check below sees
        // only that launch's requests.
        server.reset();
        openMain();
        assertFalse(server.requests().contains("POST trade.example/mobile/version/check"));

        // the More tab's own check, with no newer version on the server
        tab(4);
        click(R.id.item_version);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本号：1.0", ((TextView) dialog.findViewById(R.id.vresion)).getText().toString());
    }

    @Test
    public void productListLoadsPagesUntilAllAreLoaded() throws Exception {
        // The default catalog plus seven copies gives 12 products, one more than fits on a first
        // page of ten.
        addSevenProducts();
        openMain();
        tab(2);
        ListView list = view(R.id.pro_list_left);
        // The adapter wraps the rows in a refresh header at position 0 and a load-more footer at
        // the end, so two is subtracted. Data rows start at position 1.
        assertEquals(10, list.getAdapter().getCount() - 2);
        assertEquals("新手体验标", rowText(list, 1, R.id.tv_name));
        assertEquals("8.00", rowText(list, 1, R.id.tv_yearRate));
        assertEquals("7.5%+0.5%", rowText(list, 2, R.id.year_earn));
        assertEquals("30%", rowText(list, 2, R.id.pro_cent));
        assertEquals("1,000.00元起购", rowText(list, 5, R.id.limit_buy));
        assertNull(toast());

        // The footer is the adapter's last view. Its first child is the load-more label, and
        // tapping it requests the next page.
        TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        AppDriver.settle();
        // The second page adds the remaining 2 of the 12 products. The list then reports that
        // everything is loaded and hides the footer label.
        assertEquals(12, list.getAdapter().getCount() - 2);
        assertEquals("季享7号", rowText(list, 12, R.id.pro_name));
        assertEquals("已全部加载", toast());
        assertEquals(View.GONE, more.getVisibility());

        // Position 3 is the third product, because position 0 is the header.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        AppDriver.settle();
        assertTrue(page() instanceof ProductDetailView);
        assertEquals("季享90天", title());
    }

    @Test
    public void productDetailShowsTheProductAndOpensItsPages() throws Exception {
        // Row 1 opens the first product. Its 36 buyers and 24% progress are read from the catalog
        // as it stands.
        openProductDetail(1);
        assertEquals("新手体验标", title());
        assertEquals("8%+4%", text(R.id.year_earn));
        assertEquals("期限7天", text(R.id.link_day));
        assertEquals("24.0%", text(R.id.peocress_num));
        // The seek bar mirrors the percentage text as an integer progress value, so 24.0% gives
        // 24.
        assertEquals(24, ((SeekBar) view(R.id.seek_detail)).getProgress());
        assertEquals("融资金额:50,000元", text(R.id.product_amount));
        assertEquals("起购金额:100元", text(R.id.begin_buy_number));
        assertEquals("已购人数:36人", text(R.id.buy_number));
        assertEquals("新手专享 7天高收益", text(R.id.title_description_tv));

        // The web detail page must load the product's id as a query parameter, with the native
        // navigation hidden by showNav=0.
        click(R.id.control);
        assertTrue(page() instanceof ProjectDetailWebSubview);
        assertEquals("http://app.example/wap/product/productDetail?showNav=0&productId=101",
                shadowOf((WebView) view(R.id.suguess_web_view)).getLastLoadedUrl());
        clickTitleLeft();

        click(R.id.look_detail);
        assertTrue(page() instanceof WebViewSubview);
        assertEquals("产品详情", title());
        assertTrue(loadedHtml().contains("新手体验标为首次投资用户准备"));
        clickTitleLeft();

        click(R.id.agreementTemplate);
        assertEquals("合同模板", title());
        assertTrue(loadedHtml().contains("新手体验标 认购协议"));
    }

    @Test
    public void calculatorPopupComputesIncomeFromTheAmountTyped() throws Exception {
        // Row 2 is the product sold at 8% for 30 days. The income field updates as soon as text is
        // set, without any button press.
        openProductDetail(2);
        click(R.id.calculator);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et)).setText("10000");
        // 10000 at 8% for 30 days
        assertEquals("65.75", ((TextView) popup.getContentView().findViewById(R.id.income)).getText().toString());

        // The title bar's back button must dismiss the popup and leave the detail page in place.
        clickTitleLeft();
        assertFalse(popup.isShowing());
        assertTrue(page() instanceof ProductDetailView);
    }

    @Test
    public void calculatorActivityComputesWithTheServerOrOffline() throws Exception {
        // Channel 2 is handled by the server path. An empty amount and an amount with a leading
        // zero are each rejected with their own toast, before any result is shown.
        Activity calc = openCalculator(2);
        click(calc, R.id.computing);
        assertEquals("输入的金额不能为空！", toast());
        type(calc, R.id.money_input, "0100");
        click(calc, R.id.computing);
        assertEquals("请输入正确的金额！", toast());

        type(calc, R.id.money_input, "10000");
        click(calc, R.id.computing);
        // Both figures use simple interest over 30 days on a 365-day year. The product gives 10000
        // × 0.08 × 30 / 365 ≈ 65.75, and a 0.35% bank rate gives 10000 × 0.0035 × 30 / 365 ≈ 2.88.
        assertEquals("65.75", text(calc, R.id.demand_earn));
        assertEquals("2.88", text(calc, R.id.bank_earn));

        // other channels: compounded daily on the device (in float arithmetic), against a 0.35% bank rate
        calc = openCalculator(1);
        type(calc, R.id.money_input, "10000");
        click(calc, R.id.computing);
        assertEquals("65.97", text(calc, R.id.demand_earn));
        assertEquals("2.86", text(calc, R.id.bank_earn));
    }

    @Test
    public void homeKeepsTheUpdateDownloadInTheAppsOwnFolder() throws Exception {
        // The download must land inside the activity's private files directory. Canonical paths
        // resolve any ".." segments or links before the comparison.
        server.catalog().getJSONObject("version").put("latest", 2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openMain();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        File apk = new File(shadowOf(main).getNextStartedActivity().getData().getPath());
        // The trailing separator stops a sibling folder that merely shares the prefix from passing
        // the check.
        assertTrue(apk.getPath(), apk.getCanonicalPath().startsWith(main.getFilesDir().getCanonicalPath() + File.separator));
    }

    @Test
    public void homeTakesNoMessagesAndABannerRefreshThatComesBackEmpty() throws Exception {
        // An empty message list must not stop the featured product from loading.
        server.catalog().getJSONArray("messages").clear();
        openMain();
        assertEquals("稳盈30天", text(R.id.pro_name));

        // Banners and activities are both emptied before the refresh. The repeated settle calls
        // below let several auto-scroll ticks fire on an empty pager.
        server.catalog().getJSONArray("banners").clear();
        server.catalog().getJSONArray("activities").clear();
        pullDown(view(R.id.pullT_refresh_rcroll_view));
        // the banners scroll on their own every 3.5 seconds
        for (int i = 0; i < 4; i++) {
            AppDriver.settle();
        }
        // No banner pages may remain after the refresh, and the product card must survive it
        // unchanged.
        assertEquals(0, ((ViewPager) view(R.id.view_pager)).getChildCount());
        assertEquals("稳盈30天", text(R.id.pro_name));
    }

    @Test
    public void homeBannersStopScrollingOnceTheHomePageIsGone() throws Exception {
        // The count taken before opening the app is a baseline, since threads from earlier tests
        // may still be alive in the same JVM.
        int before = autoScrollThreads();
        openMain();
        tab(2);
        tab(1);
        tab(2);
        tab(1);
        assertTrue(page() instanceof RecommendSubView);
        // only the home page now shown still scrolls its banners
        assertTrue(autoScrollThreads() - before <= 1);
    }

    @Test
    public void productListLoadsAgainAfterAFailedLoadMoreAndStopsAFailedRefresh() throws Exception {
        addSevenProducts();
        openMain();
        tab(2);
        ListView list = view(R.id.pro_list_left);
        TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        // With the server stopped, the load-more tap fails. The footer must go back to its
        // load-more label instead of staying in a loading state.
        server.stop();
        more.performClick();
        AppDriver.settle();
        assertEquals("加载更多", more.getText().toString());

        // A restarted stub starts from a fresh catalog, so the seven extra products are added
        // again before the retry.
        server = StubServer.start();
        addSevenProducts();
        more.performClick();
        AppDriver.settle();
        assertEquals(12, list.getAdapter().getCount() - 2);
        assertEquals("季享7号", rowText(list, 12, R.id.pro_name));

        server.stop();
        pullDown(list);
        // With the server down, the refresh header at position 0 must be hidden again once the
        // failed pull-down ends.
        View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void productDetailShowsAProductThatCarriesNoChannel() throws Exception {
        openMain();
        // The product is stripped of its channel id only after home has loaded, so the detail page
        // fetches it without that field.
        server.catalog().getJSONArray("products").getJSONObject(1).remove("productChannelId");
        click(R.id.buy_bt);
        assertTrue(page() instanceof ProductDetailView);
        assertEquals("融资金额:1,000,000元", text(R.id.product_amount));
        assertEquals("已购人数:52人", text(R.id.buy_number));
    }

    @Test
    public void productDetailWhoseLoadFailedTakesTheCalculatorTapAndStopsAFailedRefresh() throws Exception {
        openMain();
        tab(2);
        // The server stops before the row is tapped, so the detail load fails. The calculator tap
        // must then leave the detail page showing rather than open a popup over missing data.
        server.stop();
        ListView list = view(R.id.pro_list_left);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        AppDriver.settle();
        assertTrue(page() instanceof ProductDetailView);
        click(R.id.calculator);
        assertTrue(page() instanceof ProductDetailView);

        ViewGroup refresh = view(R.id.pullT_refresh_rcroll_view);
        pullDown(refresh);
        // The first child of the refresh view is its header. It must end hidden after a pull-down
        // that fails.
        assertEquals(View.GONE, refresh.getChildAt(0).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Seven more share products, so that the list has a second page. */
    private void addSevenProducts() {
        // Each copy clones the third catalog entry and overrides its id, id string and name. The
        // products stay distinct in the list while sharing rate and term.
        JSONArray products = server.catalog().getJSONArray("products");
        for (int i = 1; i <= 7; i++) {
            JSONObject copy = (JSONObject) products.getJSONObject(2).clone();
            copy.put("id", 200 + i);
            copy.put("idStr", "JX" + i);
            copy.put("productName", "季享" + i + "号");
            products.add(copy);
        }
    }

    /** The home banners' auto-scroll threads still running in this JVM. */
    private static int autoScrollThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by class-name suffix and only counted while alive.
            if (t.isAlive() && t.getClass().getName().endsWith("RecommendSubView$AutoScrollThread")) {
                n++;
            }
        }
        return n;
    }

    /** Opens the product at the given row of the product list tab. */
    private void openProductDetail(int row) throws Exception {
        openMain();
        tab(2);
        ListView list = view(R.id.pro_list_left);
        // The row is passed as both position and id, so row 0 would be the refresh header rather
        // than a product.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AppDriver.settle();
    }

    /** The calculator as the detail page's calculator bundle would open it: 8% for 30 days. */
    private Activity openCalculator(int channel) throws Exception {
        // The extras mirror what the detail page passes. Only the channel varies between calls,
        // and that choice selects the calculation path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaulatorActivity.class)
                .putExtra("rate", 0.08f).putExtra("product_period", 30).putExtra("product_id", "102")
                .putExtra("product_channel_id", channel);
        return Robolectric.buildActivity(CaulatorActivity.class, intent).setup().get();
    }

    /** Taps each banner shown (each loaded with its picture) and returns "title url" of the pages they open. */
    private Set<String> bannerLinks() throws Exception {
        Set<String> links = new HashSet<>();
        // The pager is reset to item 1 on every pass, because each banner tap opens a web page and
        // going back rebuilds the home page.
        for (int i = 0; i < 3; i++) {
            ViewPager pager = view(R.id.view_pager);
            pager.setCurrentItem(1);
            AppDriver.settle();
            assertEquals(3, pager.getChildCount());
            View banner = pager.getChildAt(i);
            // A BitmapDrawable background shows that the banner's picture was loaded and applied.
            assertTrue(banner.getBackground() instanceof BitmapDrawable);
            banner.performClick();
            AppDriver.settle();
            assertTrue(page() instanceof WebViewSubview);
            links.add(title() + " " + shadowOf((WebView) view(R.id.web_view)).getLastLoadedUrl());
            clickTitleLeft();
        }
        // A set is returned so the check does not depend on the order the pager lays its pages
        // out.
        return links;
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.title_bar_title)).getText().toString();
    }

    private String loadedHtml() {
        return shadowOf((WebView) view(R.id.web_view)).getLastLoadData().data;
    }

    private static String rowText(ListView list, int position, int id) {
        // `getView` is called with no view to recycle, so each call builds the row anew from the
        // adapter's current data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Each tap settles before returning, so callers can read results straight away.
        AppDriver.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
