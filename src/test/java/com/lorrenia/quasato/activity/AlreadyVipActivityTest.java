/*
 * Follows a VIP user's recharge deeplink through the recharge page to the VIP page, then checks
 * what that page shows and how it sends the VIP tag setting. The saved user with level 3 and the
 * API answer drive the page's level text, its name, its tabs, the tab it opens at and its expiry.
 * After going online, a tap on the tag checkbox must reach the server and the saved user before
 * the box is checked. The page's controller is kept in a field so the teardown can close it, and
 * the saved user is cleared afterwards.
 */
package com.lorrenia.quasato.activity;

import host.Screens;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorrenia.quasato.pay.NewRechargeActivity;
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmSearchActivityTest;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.deeplink.DeeplinkRouter;
import server.ApiServer;

/**
 * A VIP user's recharge link opens the VIP page (the recharge page hands over and closes): the
 * user's VIP level and name, the level tabs from the API replacement at the user's level, and the
 * expiry; online, the VIP tag's box, on while the user shows the tag, hides it: the setting goes to the API
 * replacement and the box stays off once it is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class AlreadyVipActivityTest {

    /**
     * Null until the VIP page is built; the teardown skips closing it when the test failed before
     * that point.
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
    public void aVipUsersRechargeLinkOpensTheVipPage() throws Exception {
        // The saved user is what the recharge page checks and what the VIP page shows: user 7, the
        // name "Mia", VIP level 3.
        UserModel me = new UserModel();
        me.userID = "7";
        me.stageName = "Mia";
        me.vipLevel = 3;
        UserManager.saveUser(me);
        // Four level tab names and an expiry text; the level here matches the user's.
        ApiServer.answer("GET", "/user/vip-level", 200,
                "{\"level\":3,\"expire_desc\":\"Until 2027-01-01\",\"level_tab_names\":[\"VIP1\",\"VIP2\",\"VIP3\",\"VIP4\"],"
                        + "\"vip_privileges\":[{\"title\":\"Badge\",\"level\":1}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The link is opened from the application context, and its started intent then builds the
        // recharge page.
        DeeplinkRouter.open(app, "sm://recharge?source=profile");
        Intent link = shadowOf(app).getNextStartedActivity();
        NewRechargeActivity recharge = Robolectric.buildActivity(NewRechargeActivity.class, link).setup().get();
        Intent vip = shadowOf(recharge).getNextStartedActivity();
        // Skips started intents until one names AlreadyVipActivity. If none does, vip ends as null
        // and the assertNotNull below reports it.
        while (vip != null && !AlreadyVipActivity.class.getName().equals(vip.getComponent().getClassName())) {
            vip = shadowOf(recharge).getNextStartedActivity(); // past the task root's own restart
        }
        assertNotNull("the recharge page opens the VIP page", vip);
        // The recharge page finishes itself once it has passed the VIP user on.
        assertTrue("the recharge page hands a VIP over and closes", recharge.isFinishing());

        page = Robolectric.buildActivity(AlreadyVipActivity.class, vip).setup();
        AlreadyVipActivity activity = page.get();
        View root = activity.getWindow().getDecorView();
        TextView expiry = activity.findViewById(R.id.tv_vip_dead_line);
        // The expiry appears only once the API answer is in, so its visibility marks that the page
        // has loaded.
        waitFor(root, () -> expiry.getVisibility() == View.VISIBLE);
        assertEquals("Until 2027-01-01", Screens.shownText(expiry));
        assertEquals("VIP3", ((TextView) activity.findViewById(R.id.tv_vip_level_number)).getText().toString());
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.activity_recharge_stage_name)).getText().toString());
        ViewPager tabs = activity.findViewById(R.id.vpg_pager);
        assertNotNull(tabs.getAdapter());
        assertEquals(4, tabs.getAdapter().getCount());
        // Tabs are zero-based, so level 3 of the four opens at index 2.
        assertEquals("the page opens at the user's level", 2, tabs.getCurrentItem());

        // Borrows the online setup from the BGM search test so the tag request is sent.
        BgmSearchActivityTest.goOnline();
        CheckBox tag = activity.findViewById(R.id.cb_show_vip);
        assertTrue("the user's tag shows", tag.isChecked());
        tag.performClick();
        // Waits for both effects of the tap: the request at the server and the hidden-tag flag on
        // the saved user.
        waitFor(root, () -> ApiServer.lastTo("/user/vip-level/invisible") != null && UserManager.getCurrentUser().isHideVipTag);
        assertEquals("{\"invisible\":true}", ApiServer.lastTo("/user/vip-level/invisible").getBody());
        // The box, checked while the tag showed, reads unchecked once the setting has been taken.
        assertFalse("the tag is hidden once the server took it", tag.isChecked());
    }
}
