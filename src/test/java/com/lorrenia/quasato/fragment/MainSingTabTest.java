/*
 * Switches the app to the party variant and rebuilds the main tabs before the main activity starts
 * with the sing tab requested, and restores the default variant and tabs afterwards so later tests
 * see the usual tab set. The loop pumps the looper, lays out the window and searches the fragment
 * tree each round, stopping once a visible sing home is found and the tab-config request has
 * reached the server, or after 300 rounds.
 */
package com.lorrenia.quasato.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appinfo.AppInfo;
import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.manager.MainTabsManager;
import com.lorrenia.quasato.newsing.fragment.MainSingFragment;
import host.Hosts;
import server.ApiServer;

/** In the party variant the main screen's sing tab opens the sing home, which asks the API replacement for its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainSingTabTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        AppInfo.setVariant(AppInfo.PARTY);
        MainTabsManager.INSTANCE.reBuildMainTabs();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        AppInfo.setVariant("");
        MainTabsManager.INSTANCE.reBuildMainTabs();
        ApiServer.stop();
    }

    @Test
    public void singTabOpensTheSingHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "sing");
        MainActivity activity = Hosts.keep(Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        MainSingFragment sing = null;
        for (int i = 0; i < 300 && (sing == null || ApiServer.lastTo("/home/tab-config") == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each round measures and lays out the window at a fixed 1080 by 1920, so views have a
            // real size when work that depends on layout runs.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
            sing = find(activity.getSupportFragmentManager().getFragments());
        }

        assertNotNull("the sing tab shows the sing home", sing);
        assertNotNull("the sing home asked for its tabs", ApiServer.lastTo("/home/tab-config"));
    }

    /**
     * Walks the fragment tree depth first, child managers included, and returns the first visible
     * sing home, or null when none is visible.
     */
    private static MainSingFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof MainSingFragment && fragment.isVisible()) return (MainSingFragment) fragment;
            MainSingFragment child = find(fragment.getChildFragmentManager().getFragments());
            if (child != null) return child;
        }
        return null;
    }
}
