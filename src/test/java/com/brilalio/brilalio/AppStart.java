package com.brilalio.brilalio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): does the host's part and nothing more. It starts the server stand-in, grants the
 * phone permission as the system does when the user allows it, launches the launcher activity, runs
 * the app's handlers and background tasks, follows the activities the app starts, and for each prints
 * the activity (and the page shown in CMMMainActivity) and saves a picture of its window.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 1; activity != null; step++) {
            AppDriver.settle();
            String page = activity instanceof CMMMainActivity
                    ? " / " + ((CMMMainActivity) activity).getPageManager().getCurrentView().getClass().getSimpleName()
                    : "";
            System.out.println("[start] " + activity.getClass().getSimpleName() + page
                    + " -> " + AppDriver.screenshot(activity, step + "-" + activity.getClass().getSimpleName()));
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : AppDriver.launch(next);
        }
    }
}
