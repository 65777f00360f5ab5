/*
 * Tests the level rewards page against ApiServer's canned reward list and activation answer. The
 * first test checks which reward types get listed. It then ticks the s box in the Crown row,
 * clicks r3 in the latest dialog, and checks the sent body and that the box stays ticked. The
 * second test finds the LoadingDialog among the shown dialogs and waits for it to close after the
 * list loads. It waits again after a 403 answer to the activation. Finally it dismisses every
 * shown dialog.
 */
package com.lorrenia.quasato.user.level.reward;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.lorrenia.common.view.dialog.LoadingDialog;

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
        // Three reward types are listed: display, decoration and badge. The assertions below
        // expect the display title to be found and the badge's Unknown title not to be.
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
        // Two parents up from the Crown text is the view searched for s. This depends on the title
        // sitting exactly two levels below that view.
        View row = (View) find(root, "Crown").getParent().getParent();
        CheckBox box = row.findViewById(com.lorrenia.quasato.user.R.id.s);
        box.setChecked(true);
        // Idling after setChecked runs whatever the change posted to the main looper before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // r3 is clicked in the most recently created dialog, so any other dialog opened after the
        // checked change would be the one searched.
        confirm.findViewById(com.lorrenia.quasato.user.R.id.r3).performClick();
        waitFor(root, () -> ApiServer.lastTo("/user/level/decoration/active") != null);

        // The whole body is compared exactly, so any extra or reordered field fails this check.
        assertEquals("{\"is_show_decoration\":true}", ApiServer.lastTo("/user/level/decoration/active").getBody());
        assertTrue("the decoration stays on", box.isChecked());
    }

    @Test
    public void theLoadingClosesOnceTheRewardsLoadAndAfterARefusedActivation() throws Exception {
        ApiServer.answer("GET", "/user/level/rewards", 200, "["
                + "{\"type\":\"decoration\",\"image\":\"d\",\"title\":\"Crown\",\"description\":\"Level 20 pendant\",\"is_activated\":false}]");
        // The activation is refused with 403 and an error object, so this test follows the failure
        // path.
        ApiServer.answer("POST", "/user/level/decoration/active", 403,
                "{\"error\":{\"code\":403,\"message\":\"Reach level 20 first\"}}");
        LevelRewardActivity page = Hosts.keep(Robolectric.buildActivity(LevelRewardActivity.class).setup()).get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Crown") != null);
        Dialog loading = null;
        // Keeps the last LoadingDialog among the shown dialogs; it stays null if there is none.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof LoadingDialog) loading = shown;
        }
        assertNotNull("the rewards' loading was shown", loading);
        // A final copy so the lambdas below can read the dialog.
        Dialog loader = loading;
        waitFor(root, () -> !loader.isShowing());

        assertFalse("the loading closes once the rewards load", loader.isShowing());
        View row = (View) find(root, "Crown").getParent().getParent();
        ((CheckBox) row.findViewById(com.lorrenia.quasato.user.R.id.s)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(com.lorrenia.quasato.user.R.id.r3).performClick();
        // Waits for the request and for this same loader instance to be hidden again. A different
        // loader shown later would not be watched here.
        waitFor(root, () -> ApiServer.lastTo("/user/level/decoration/active") != null && !loader.isShowing());

        assertNotNull("the activation was sent", ApiServer.lastTo("/user/level/decoration/active"));
        assertFalse("the loading closes after the refused activation", loader.isShowing());
        // Dismisses every shown dialog, refused or not, before the test ends.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
    }
}
