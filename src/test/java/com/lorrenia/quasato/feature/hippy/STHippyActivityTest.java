/*
 * Robolectric tests that drive STHippyActivity and STHippyBottomDialogFragment against the pack
 * list registered with ApiServer, which holds one common entry and one full-screen business entry
 * named lucky-wheel. Each test opens the screen either from an intent or through the sheet's show
 * call. It waits with Screens.waitFor until a view named after the bundle is shown, then reads the
 * engine's bundle path, props and core JS path. The server is started and reset before each test
 * and stopped after it. The page controller kept in a field lets the @After step take the activity
 * down.
 */
package com.lorrenia.quasato.feature.hippy;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

import com.lorrenia.quasato.feature.hippy.modules.RouterModule;
import com.lorrenia.quasato.shared.view.ContentContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Screens;
import server.ApiServer;

/**
 * The Hippy page (its engine a stand-in): it finds its bundles in the app's pack list, the engine shows the page with the
 * page's properties, and the page's router module closes it; a page without a bundle shows its empty state and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class STHippyActivityTest {

    /**
     * Set only by open. It stays null in the bottom-sheet test, which owns and destroys its own
     * host controller, so close has to check it before tearing down.
     */
    private ActivityController<STHippyActivity> page;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
        // The tests expect the business entry's url as the bundle path and the common entry's url
        // as the core JS path, so changing either url here means changing those assertions too.
        ApiServer.answer("GET", "/h5/hybrid-app/pack-list", 200, "{\"config_version\":3,"
                + "\"common\":{\"name\":\"common\",\"core_bundle_file\":{\"url\":\"https://cdn.test/common.zip\"}},"
                + "\"business\":[{\"name\":\"lucky-wheel\",\"full_screen\":true,\"core_bundle_file\":{\"url\":\"https://cdn.test/lucky.zip\"}}]}");
        Screens.followScreens();
    }

    @After
    public void close() {
        // Takes the activity through pause, stop and destroy so it does not outlive the test. This
        // is skipped when the test opened no page.
        if (page != null) page.pause().stop().destroy();
        ApiServer.stop();
    }

    /**
     * The room_id of "12" is asserted later in the engine's props, so this extra is part of what
     * the first test checks.
     */
    private STHippyActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), STHippyActivity.class)
                .putExtra("name", name).putExtra("room_id", "12");
        // Robolectric's setup() runs create, start and resume, so the page has begun loading
        // before open returns.
        page = Robolectric.buildActivity(STHippyActivity.class, intent).setup();
        return page.get();
    }

    @Test
    public void thePageShowsItsBundleWithItsPropertiesAndClosesThroughItsRouter() throws Exception {
        STHippyActivity activity = open("lucky-wheel");
        View root = activity.getWindow().getDecorView();
        // The engine's values are read only after the page view shows, so they are checked once
        // the pack list has been used.
        waitFor(root, () -> findShown(root, "lucky-wheel") != null);
        HippyController2 engine = activity.getHippyEngine();
        assertNotNull("the stand-in page shows in the page's container", findShown(root, "lucky-wheel"));
        assertEquals("https://cdn.test/lucky.zip", engine.getBundlePath());
        assertEquals("12", engine.getProps().getString("room_id"));
        assertEquals("https://cdn.test/common.zip", engine.getConfig().getCoreJSPath());
        assertEquals("a full-screen bundle hides the top bar", View.GONE, activity.findViewById(R.id.e).getVisibility());

        // The module gets a context lambda that returns null, yet its close is expected to finish
        // the open activity.
        new RouterModule(() -> null).close();
        waitFor(root, activity::isFinishing);
        assertTrue("the page's close goes back", activity.isFinishing());
    }

    @Test
    public void aPageWithoutABundleShowsItsEmptyStateAndGoesBack() throws Exception {
        // This name is absent from the pack list's business entries.
        STHippyActivity activity = open("no-such-page");
        View root = activity.getWindow().getDecorView();
        ContentContainer container = activity.findViewById(R.id.a);
        waitFor(root, container::isEmptyViewShown);
        assertNull("no page loads", activity.getHippyEngine().getRootView());
        assertTrue("the page shows its empty state", container.isEmptyViewShown());
        // The count covers every request received since the reset in startServer, so only this
        // test's calls are counted. Exactly two requests ending in /pack-list must arrive.
        assertEquals("the bundle was looked for after the engine's", 2,
                ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith("/pack-list")).count());
        // There is no waiting here: the page is expected to be finishing as soon as the click
        // returns.
        activity.findViewById(R.id.d).performClick();
        assertTrue("its back closes the page", activity.isFinishing());
    }

    @Test
    public void theBottomSheetShowsThePageWithItsParams() throws Exception {
        // A plain FragmentActivity hosts the sheet. Its controller is destroyed in the finally
        // block rather than in close, because the page field stays null in this test.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            // The one-entry param map, source=room, is expected to reach the inner fragment's
            // props under the same key.
            STHippyBottomDialogFragment sheet = STHippyBottomDialogFragment.Companion.show(host.get().getSupportFragmentManager(),
                    "lucky-wheel", Collections.singletonMap("source", "room"), null, null, false);
            View root = host.get().getWindow().getDecorView();
            // The dialog may still be null right after show, so the check guards against that. It
            // then searches the dialog's own window, because the page view is shown there and not
            // in the host's window.
            waitFor(root, () -> sheet.getDialog() != null && findShown(sheet.getDialog().getWindow().getDecorView(), "lucky-wheel") != null);
            // The cast expects an STHippyFragment in hippy_container. Any other fragment type
            // throws here, and a missing one fails at the next line.
            STHippyFragment inner = (STHippyFragment) sheet.getChildFragmentManager().findFragmentById(R.id.hippy_container);
            assertEquals("room", inner.getHippyManager().getProps().getString("source"));
            // Dismisses the sheet without the state-saving check, before the host is destroyed in
            // finally.
            sheet.dismissAllowingStateLoss();
        } finally {
            host.pause().stop().destroy();
        }
    }
}
