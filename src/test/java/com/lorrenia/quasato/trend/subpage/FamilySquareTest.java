package com.lorrenia.quasato.trend.subpage;

import static host.Screens.find;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The trend page's family tab, for a user in no family, shows the family square: its tabs load
 * from the API replacement, and a tab lists the families at its link.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilySquareTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void familySquareListsFamiliesOfItsTab() throws Exception {
        ApiServer.answer("GET", "/family/square", 200,
                "{\"tab_lists\":[{\"name\":\"Recommended\",\"url\":\"/api/family/square/recommend\"}]}");
        ApiServer.answer("GET", "/family/square/recommend", 200,
                "{\"items\":[{\"family_id\":\"f1\",\"family_name\":\"Night Singers\",\"member_num\":3,\"max_member_num\":50}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrendFamilyFragment tab = TrendFamilyFragment.Companion.newInstance(new TrendTabCategory());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.onPageShown(true);

        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 500 && find(root, "Night Singers") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        assertTrue("the square's tab is shown", find(root, "Recommended") != null);
        assertTrue("the tab lists its family", find(root, "Night Singers") != null);
    }
}
