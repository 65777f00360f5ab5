/*
 * Checks the VIP page against a canned vip-level answer from the local API server. A signed-in
 * user is saved and the answer is registered before the activity is built, so the page's first
 * request meets the canned body. The test waits until the expiry line becomes visible, taken as
 * the sign that the answer has been applied, then checks the expiry text, level label, stage name
 * and level tabs. Teardown destroys the page, clears the saved user and stops the server, in that
 * order.
 */
package com.lorrenia.quasato.feature.vip;

import host.Screens;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The other version's VIP page (feature.vip.AlreadyVipActivity, no opener: the recharge page opens the built copy) on the
 * built presenter: the user's level and name, the level tabs from the API replacement opened at the user's level, and the expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class AlreadyVipLevelPageTest {

    /**
     * Held in a field so teardown can destroy the page even when an assertion fails midway; it
     * stays null if the test fails before building it.
     */
    private ActivityController<AlreadyVipActivity> page;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        if (page != null) page.pause().stop().destroy();
        UserManager.saveUser(null);
        ApiServer.stop();
    }

    @Test
    public void theVipPageShowsTheUsersLevelAndOpensItsTab() throws Exception {
        UserModel me = new UserModel();
        me.userID = "7";
        me.stageName = "Mia";
        me.vipLevel = 3;
        UserManager.saveUser(me);
        ApiServer.answer("GET", "/user/vip-level", 200,
                "{\"level\":3,\"expire_desc\":\"Until 2027-01-01\",\"level_tab_names\":[\"VIP1\",\"VIP2\",\"VIP3\",\"VIP4\"],"
                        + "\"vip_privileges\":[{\"title\":\"Badge\",\"level\":1}]}");
        page = Robolectric.buildActivity(AlreadyVipActivity.class).setup();
        AlreadyVipActivity activity = page.get();
        View root = activity.getWindow().getDecorView();
        TextView expiry = activity.findViewById(R.id.tv_vip_dead_line);
        // The expiry view is hidden until the answer is applied, so its visibility is the point at
        // which the other fields can be read.
        waitFor(root, () -> expiry.getVisibility() == View.VISIBLE);
        assertEquals("Until 2027-01-01", Screens.shownText(expiry));
        assertEquals("Nk03", ((TextView) activity.findViewById(R.id.tv_vip_level_number)).getText().toString());
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.activity_recharge_stage_name)).getText().toString());
        ViewPager tabs = activity.findViewById(R.id.vpg_pager);
        assertNotNull(tabs.getAdapter());
        assertEquals(4, tabs.getAdapter().getCount());
        // Four tab names give pages 0 to 3; level 3 is the third tab, which is index 2.
        assertEquals("the page opens at the user's level", 2, tabs.getCurrentItem());
    }
}
