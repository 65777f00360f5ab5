package com.lorrenia.quasato.activity.childrenprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.Screens;
import server.ApiServer;

/**
 * The parental purchase page (manifest entry; no first-commit page starts it: the loader's task-root watch names it)
 * stays unpaid and says so: without Google Play services, or for a build that sells no child account, it says the
 * service is missing; where the store runs, the store's refusal is shown and nothing is told to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalPurchaseActivityTest {

    private ActivityController<ParentalPurchaseActivity> controller;
    private String appName;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        appName = appinfo.AppConfig.getAppName();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        rename(appName);
        ApiServer.stop();
    }

    private static void rename(String name) {
        appinfo.AppConfig.init(name, appinfo.AppConfig.isDebug(), appinfo.AppConfig.getChannel(),
                appinfo.AppConfig.getVersionName(), appinfo.AppConfig.getVersionCode());
    }

    private ParentalPurchaseActivity open() {
        controller = Robolectric.buildActivity(ParentalPurchaseActivity.class).setup();
        return controller.get();
    }

    @Test
    public void withoutPlayServicesThePurchaseSaysTheServiceIsMissing() throws Exception {
        ParentalPurchaseActivity page = open();
        TextView desc = page.findViewById(R.id.tv_purchase_desc);
        assertEquals(page.getString(R.string.create_child_account_notice_new, page.getString(R.string.app_name)), Screens.shownText(desc));

        page.findViewById(R.id.tv_next_step).performClick();
        View root = page.getWindow().getDecorView();
        String missing = page.getString(R.string.purchase_google_service_wrong);
        Screens.waitFor(root, () -> missing.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(missing, ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    // The store's purchase runs over the screen on top, which the toolkit's activity tracker keeps for the process's
    // first application only: a sandbox of its own loads the tracker afresh for this test's application.
    @Config(instrumentedPackages = {"com.lorrenia.quasato.core.toolkit", "com.lorrenia.quasato.activity.childrenprotect"})
    public void whereTheStoreRunsItsRefusalShowsAndTheUserStaysUnpaid() throws Exception {
        // A build that sells the child account (its app's name), on a device with Google Play services.
        rename("quasato");
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        ParentalPurchaseActivity page = open();
        shadowOf(page.getPackageManager()).installPackage(gms);

        page.findViewById(R.id.tv_next_step).performClick();
        View root = page.getWindow().getDecorView();
        Screens.waitFor(root, () -> "no store here".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no store here", ShadowToast.getTextOfLatestToast());
        assertNull(ApiServer.lastTo("/users/teenager/buy_status"));
        assertFalse(page.isFinishing());
    }
}
