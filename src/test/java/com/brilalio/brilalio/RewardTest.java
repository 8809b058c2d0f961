package com.brilalio.brilalio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The rewards tests' user, seed prizes and the taps that reach and use the reward pages. */
public abstract class RewardTest extends AppTest {

    static final String MOBILE = "13800138001";
    /** Positions of the seed's prizes: BILL, TICKET, OBJECTS, OTHER. */
    static final int BILL = 0, OBJECTS = 2, OTHER = 3;

    /** Logs in, opens the 我的资产 tab and taps 我的奖励 in its grid. */
    void openRewards() throws Exception {
        openMain();
        loginAs(MOBILE, "abc12345");
        tab(3);
        tapRow(R.id.gridview, 3);
    }

    /** On 我的金币: taps 兑换 on the prize at position and opens the GoldExchange it starts. */
    Activity exchange(int position) throws Exception {
        tapExchange(position);
        return nextActivity();
    }

    void tapExchange(int position) throws Exception {
        ListView list = view(R.id.listView_awarditem);
        list.getAdapter().getView(position, null, list).findViewById(R.id.btn_exchange).performClick();
        AppDriver.settle();
    }

    Activity nextActivity() throws Exception {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("an activity started", next);
        return Robolectric.buildActivity(GoldExchange.class, next).setup().get();
    }

    static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppDriver.settle();
    }

    /** Taps the row at position (adapter position, headers counted) of a list or grid on the page. */
    void tapRow(int listId, int position) throws Exception {
        AdapterView<?> list = view(listId);
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        AppDriver.settle();
    }

    /** Taps the 加载更多 footer of a NewXListView on the page. */
    void loadMore(int listId) throws Exception {
        ListView list = view(listId);
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
        footer.getChildAt(0).performClick();
        AppDriver.settle();
    }

    /** The texts of each data row of a list on the page (headers and footers left out), joined by "|". */
    List<String> rows(int listId) {
        ListView list = view(listId);
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) {
            return out;
        }
        int end = list.getAdapter().getCount() - list.getFooterViewsCount();
        for (int i = list.getHeaderViewsCount(); i < end; i++) {
            StringBuilder b = new StringBuilder();
            collect(list.getAdapter().getView(i, null, list), b);
            out.add(b.toString());
        }
        return out;
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Fetches a page from the stand-in as the web view would, with the given cookies. */
    static String get(String url, String cookies) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookies != null) {
            c.setRequestProperty("Cookie", cookies);
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A callback for a request a test sends itself to set things up. */
    static class Ignore implements ApiTask.ApiCallback {
        public void onStart(ApiTask task) {
        }

        public void onSuccess(ApiTask task, Object result, int requestCode) {
        }

        public void onServerError(ApiTask task, RequestException e, int requestCode) {
        }

        public void onError(ApiTask task, RequestException e, int requestCode) {
        }

        public void onCancel(ApiTask task, int requestCode) {
        }
    }
}
