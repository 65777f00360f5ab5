package com.lorrenia.quasato.trend.main;

import static org.junit.Assert.assertTrue;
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
import server.ApiServer;

/** In the moment variant the main screen's moment tab opens the trend feed page. */
@RunWith(RobolectricTestRunner.class)
public class TrendMainFragmentTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        AppInfo.setVariant(AppInfo.MOMENT);
        MainTabsManager.INSTANCE.reBuildMainTabs();
    }

    @After
    public void tearDown() {
        AppInfo.setVariant("");
        MainTabsManager.INSTANCE.reBuildMainTabs();
        ApiServer.stop();
    }

    @Test
    public void momentTabOpensTheTrendFeed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "moment");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && !shows(activity.getSupportFragmentManager().getFragments()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(1080, 1920);
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        assertTrue("the moment tab shows the trend feed", shows(activity.getSupportFragmentManager().getFragments()));
    }

    private static boolean shows(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof TrendMainFragment || shows(fragment.getChildFragmentManager().getFragments())) return true;
        }
        return false;
    }
}
