package com.lorrenia.quasato.user.level.reward;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Hosts;
import server.ApiServer;

/**
 * The level rewards page (a manifest entry: no first-commit file starts it) lists the user's level rewards from the
 * API replacement; a decoration switched on and confirmed is sent there and stays on.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelRewardActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void listsTheRewardsAndSwitchesADecorationOn() throws Exception {
        ApiServer.answer("GET", "/user/level/rewards", 200, "["
                + "{\"type\":\"display\",\"image\":\"i\",\"title\":\"Gold name\",\"description\":\"From level 10\"},"
                + "{\"type\":\"decoration\",\"image\":\"d\",\"title\":\"Crown\",\"description\":\"Level 20 pendant\",\"is_activated\":false},"
                + "{\"type\":\"badge\",\"image\":\"b\",\"title\":\"Unknown\",\"description\":\"?\"}]");
        ApiServer.answer("POST", "/user/level/decoration/active", 200, "{}");
        LevelRewardActivity page = Hosts.keep(Robolectric.buildActivity(LevelRewardActivity.class).setup()).get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Crown") != null);

        assertNotNull("the display reward is listed", find(root, "Gold name"));
        assertNull("a reward of another type is not", find(root, "Unknown"));
        View row = (View) find(root, "Crown").getParent().getParent();
        CheckBox box = row.findViewById(com.lorrenia.quasato.user.R.id.s);
        box.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.lorrenia.quasato.user.R.id.r3).performClick();
        waitFor(root, () -> ApiServer.lastTo("/user/level/decoration/active") != null);

        assertEquals("{\"is_show_decoration\":true}", ApiServer.lastTo("/user/level/decoration/active").getBody());
        assertTrue("the decoration stays on", box.isChecked());
    }
}
