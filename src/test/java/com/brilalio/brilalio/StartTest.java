/*
 * Runs a first open of the app. The welcome ViewPager is paged through to its fourth page, whose
 * enter button is checked to be visible and then tapped. The test then follows into the main
 * screen, checks that the home page shows the featured product from the server catalog, and logs
 * in. The login is checked through the static AppSettings fields.
 */
package com.brilalio.brilalio;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brilalio.brilalio.subview.RecommendSubView;
import com.brilalio.brilalio.util.AppSettings;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: splash, the welcome pages of a first open, the home page, and logging in. */
public class StartTest extends AppTest {

    @Test
    public void firstOpenGoesThroughWelcomeToHomeAndLogsIn() throws Exception {
        Activity welcome = launchApp();
        assertTrue(welcome instanceof WelComeActivity);

        ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
        // Each page change is settled before the next one, so that every page is built in turn.
        for (int i = 1; i <= 3; i++) {
            pager.setCurrentItem(i);
            AppDriver.settle();
        }
        ViewGroup pages = pager;
        // The enter button is looked up on the pager's fourth child.
        View enter = pages.getChildAt(3).findViewById(R.id.enter_button);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        follow(welcome);

        assertTrue(page() instanceof RecommendSubView);
        assertEquals(featuredProductName(), text(R.id.pro_name));

        loginAs("13800138000", "abc12345");
        assertTrue(AppSettings.loggedIn);
        assertEquals("13800138000", AppSettings.loginMobile);
    }

    /**
     * Returns the name of the first catalog product whose recommend flag is true, or null if there
     * is none.
     */
    private String featuredProductName() {
        JSONArray products = server.catalog().getJSONArray("products");
        for (int i = 0; i < products.size(); i++) {
            if (products.getJSONObject(i).getBooleanValue("recommend")) {
                return products.getJSONObject(i).getString("productName");
            }
        }
        return null;
    }
}
