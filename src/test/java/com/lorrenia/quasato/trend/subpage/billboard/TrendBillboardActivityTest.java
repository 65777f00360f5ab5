package com.lorrenia.quasato.trend.subpage.billboard;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.session.LoginAccount;
import com.flyco.tablayout.SlidingTabLayout;

import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardFragment;

import com.lorrenia.quasato.util.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.ApiServer;

/** The feed's "See all" opens the billboard page, which loads its tabs from the API replacement and shows the hot tab's board. */
@RunWith(RobolectricTestRunner.class)
public class TrendBillboardActivityTest {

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
    public void opensAndShowsTheHotTabsBoard() throws Exception {
        ApiServer.answer("GET", "/home/talent/tab-config", 200,
                "{\"user_region\":\"FR\",\"tabs\":[{\"id\":1,\"key\":\"new\",\"name\":\"New\",\"category_type\":1},"
                        + "{\"id\":2,\"key\":\"hot\",\"name\":\"Hot\",\"category_type\":4,\"tabs\":[{\"id\":3,\"key\":\"week\",\"name\":\"Week\"}]}]}");
        assertTrue("the billboard resolves", ActivityUtils.openRankPage(RuntimeEnvironment.getApplication(), null, ""));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TrendBillboardActivity activity = Robolectric.buildActivity(TrendBillboardActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> activity.getSupportFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.e5) != null);

        Fragment board = activity.getSupportFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.e5);
        assertNotNull("the hot tab's board is shown", board);
        assertEquals(TrendBillboardFragment.class, board.getClass());
        assertNotNull("the tabs were asked for", ApiServer.lastTo("/home/talent/tab-config"));
    }

    @Test
    public void theAreaTabOpensTheAreaPickerAndKeepsTheAreaPicked() throws Exception {
        LoginAccount.INSTANCE.setInProvinceList("[{\"name\":\"Lagos\",\"code\":\"LA\"},{\"name\":\"Abuja\",\"code\":\"AB\"}]");
        ApiServer.answer("GET", "/home/talent/tab-config", 200,
                "{\"user_region\":\"NG\",\"tabs\":[{\"id\":2,\"key\":\"hot\",\"name\":\"Hot\",\"category_type\":4,"
                        + "\"tabs\":[{\"id\":3,\"key\":\"TopArea\",\"name\":\"Area\"}]}]}");
        ActivityUtils.openRankPage(RuntimeEnvironment.getApplication(), null, "");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TrendBillboardActivity activity = Robolectric.buildActivity(TrendBillboardActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> activity.getSupportFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.e5) != null);
        Fragment board = activity.getSupportFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.e5);
        SlidingTabLayout tabs = board.getView().findViewById(com.melodi.android.melodi.R.id.stl_billboard);
        waitFor(root, () -> tabs.getTabCount() > 0);

        tabs.getTitleView(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("reselecting the area tab opens the area picker", picker);
        SelectAreaActivity areas = Robolectric.buildActivity(SelectAreaActivity.class, picker.intent).setup().get();
        RecyclerView list = areas.findViewById(com.melodi.android.melodi.R.id.rec_country_list);
        waitFor(areas.getWindow().getDecorView(), () -> list.getChildCount() > 1);
        TextView lagos = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.lorrenia.starmakerapp.R.id.pF);
            if (name != null && "Lagos".contentEquals(name.getText())) lagos = name;
        }
        assertNotNull("the picker lists the areas kept from the tabs", lagos);
        lagos.performClick();
        assertEquals("LA", LoginAccount.INSTANCE.getProvinceCode());
        assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
        assertTrue(areas.isFinishing());
    }
}
