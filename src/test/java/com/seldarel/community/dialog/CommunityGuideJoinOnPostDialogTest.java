/*
 * Drives one Robolectric scenario end to end, with canned answers for the community detail
 * (is_join false) and for the join. The router's community link is captured from the application's
 * started activities, and that intent builds the home page. The test then taps post, finds the
 * guide among child fragments, taps its confirm view and checks the join request body. The server
 * is started and reset before each test and stopped after it. The controller field lets teardown
 * take the page down only when the test got far enough to build it.
 */
package com.seldarel.community.dialog;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
 * A user who is not a member taps the post button on a community's home page (opened by its
 * link): the join guide (CommunityGuideJoinOnPostDialog) shows the community, and its Join sends
 * the join to the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityGuideJoinOnPostDialogTest {

    /**
     * Null until the test builds the page, so a test that fails before setup leaves teardown
     * nothing to destroy.
     */
    private ActivityController<CommunityHomeActivity> controller;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        if (controller != null) {
            // The page is taken down through pause, stop and destroy in that order, and before the
            // server stops.
            controller.pause().stop().destroy();
        }
        ApiServer.stop();
    }

    @Test
    public void aNonMemberIsAskedToJoinBeforePosting() throws Exception {
        // is_join false is the premise that sends the post button to the join guide instead of the
        // post flow.
        ApiServer.answer("GET", "/community/detail", 200,
                "{\"community\":{\"community_id\":9,\"title\":\"Duet Club\",\"desc\":\"We sing duets\","
                        + "\"member_num\":3,\"is_join\":false}}");
        ApiServer.answer("POST", "/community/join", 200, "{\"join_rank_no\":4}");
        CommunityRouter.openCommunity(RuntimeEnvironment.getApplication(), 9L, "profile");
        // The router's started intent is recorded by Robolectric and used to build the activity,
        // so the link's routing is exercised too.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(CommunityHomeActivity.class, link).setup();
        CommunityHomeActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Duet Club") != null);

        page.findViewById(com.melodi.android.melodi.R.id.iv_post).performClick();
        // A one-element array lets the lambda keep the dialog it found, since a lambda cannot
        // assign a local variable.
        CommunityGuideJoinOnPostDialog[] guide = new CommunityGuideJoinOnPostDialog[1];
        // The description is searched in the dialog's own window, which is not part of the page's
        // decor view; the condition needs the guide added, its Dialog created and the text shown.
        waitFor(root, () -> (guide[0] = guideOf(page)) != null && guide[0].getDialog() != null
                && findShown(guide[0].getDialog().getWindow().getDecorView(), "We sing duets") != null);
        assertNotNull("the post button asks a non-member to join", guide[0]);
        View dialog = guide[0].getDialog().getWindow().getDecorView();
        assertNotNull("the guide shows the community", findShown(dialog, "Duet Club"));

        // txt_confirm is looked up in the dialog's window, not the page.
        dialog.findViewById(com.melodi.android.melodi.R.id.txt_confirm).performClick();
        // Both conditions are needed: the request can be recorded before the guide is gone.
        waitFor(root, () -> ApiServer.lastTo("/community/join") != null && guideOf(page) == null);

        String joined = ApiServer.lastTo("/community/join").getBody();
        // Checks only that the body holds the key and the digit 9, not an exact JSON shape.
        assertTrue(joined, joined.contains("community_id") && joined.contains("9"));
        assertTrue("the guide closes", guideOf(page) == null);
    }

    /**
     * Searches one level down, in each top-level fragment's child manager, and returns the first
     * added guide or null; a guide added directly to the activity's manager would not be found,
     * and a dismissed one fails isAdded.
     */
    private static CommunityGuideJoinOnPostDialog guideOf(CommunityHomeActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof CommunityGuideJoinOnPostDialog && child.isAdded()) {
                    return (CommunityGuideJoinOnPostDialog) child;
                }
            }
        }
        return null;
    }
}
