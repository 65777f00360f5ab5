/*
 * Leaving a community runs through the home page opened from CommunityRouter's link: the detail
 * answer first marks the user as joined, txt_operate opens the exit tip, and Confirm posts to
 * /community/leave. Before Confirm the detail answer is replaced with one marked not joined, so
 * any later read of the detail agrees with the leave. The test then waits until the request was
 * sent, the button shows the join text and the tip is gone, and checks the posted body.
 */
package com.seldarel.community.dialog;

import host.Screens;
import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldarel.community.ui.CommunityHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import router.CommunityRouter;
import server.ApiServer;

/**
 * A member leaves a community from its home page (opened by the community's link): the Joined
 * button asks first (CommunityExitTipsDialog), Confirm sends the leave to the API replacement and
 * the button offers Join again.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityExitTipsDialogTest {

    /**
     * %s takes is_join, true before leaving and false after, so the two answers differ only in
     * membership.
     */
    private static final String DETAIL =
            "{\"community\":{\"community_id\":9,\"title\":\"Duet Club\",\"member_num\":3,\"is_join\":%s}}";

    private ActivityController<CommunityHomeActivity> controller;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ApiServer.stop();
    }

    @Test
    public void aMemberLeavesAfterConfirmingTheTip() throws Exception {
        ApiServer.answer("GET", "/community/detail", 200, String.format(DETAIL, "true"));
        ApiServer.answer("POST", "/community/leave", 200, "{}");
        CommunityRouter.openCommunity(RuntimeEnvironment.getApplication(), 9L, "profile");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(CommunityHomeActivity.class, link).setup();
        CommunityHomeActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Duet Club") != null);
        TextView operate = page.findViewById(com.melodi.android.melodi.R.id.txt_operate);
        // Both labels come from shared resources, so the checks follow whatever text the app shows
        // rather than a literal.
        String joined = page.getString(com.lorrenia.quasato.shared.resource.R.string.rc);
        String join = page.getString(com.lorrenia.quasato.shared.resource.R.string.jp);
        assertEquals("a member's button says joined", joined, Screens.shownText(operate));

        operate.performClick();
        CommunityExitTipsDialog[] tip = new CommunityExitTipsDialog[1];
        waitFor(root, () -> (tip[0] = tipOf(page)) != null && tip[0].getDialog() != null);
        assertNotNull("the Joined button asks first", tip[0]);
        View dialog = tip[0].getDialog().getWindow().getDecorView();
        assertNotNull("the tip says what leaving means", findShown(dialog,
                page.getString(com.lorrenia.quasato.shared.resource.R.string.community_exit_main_tip_community)));

        // Registered before Confirm so any detail request made after the leave gets the not-joined
        // answer.
        ApiServer.answer("GET", "/community/detail", 200, String.format(DETAIL, "false"));
        dialog.findViewById(com.melodi.android.melodi.R.id.txt_confirm).performClick();
        // The poll ends only when all three hold together, so the assertions below run after the
        // request, the button change and the dismissal.
        waitFor(root, () -> ApiServer.lastTo("/community/leave") != null
                && join.contentEquals(operate.getText()) && tipOf(page) == null);

        String left = ApiServer.lastTo("/community/leave").getBody();
        // A loose check: the body must contain the community_id key and the digit 9 somewhere.
        assertTrue(left, left.contains("community_id") && left.contains("9"));
        assertEquals("the button offers Join again", join, Screens.shownText(operate));
        assertTrue("the tip is closed", tipOf(page) == null);
    }

    /**
     * Looks one level down, in the child fragment managers of the activity's fragments, because
     * the tip is expected there; a tip added to the activity's own manager, or deeper, would give
     * null.
     */
    private static CommunityExitTipsDialog tipOf(CommunityHomeActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof CommunityExitTipsDialog && child.isAdded()) {
                    return (CommunityExitTipsDialog) child;
                }
            }
        }
        return null;
    }
}
