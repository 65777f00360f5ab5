/*
 * Opens community 9's home page the way a profile link does, taps its join button and checks the
 * welcome dialog that follows. The test answers the detail and join requests on the API
 * replacement and builds the page from the intent the router started. It then polls the home
 * fragments' children until the dialog appears, and checks the join body. Last, in the dialog's
 * own window, it checks the welcome texts and that each rule title sits above its rule.
 */
package com.seldarel.community.ui.fragment;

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

import host.Hosts;
import router.CommunityRouter;
import server.ApiServer;

/**
 * Joining a community on its home page (opened by the community's link): the join goes to the API
 * replacement, and the welcome that follows shows the community's welcome words and its rules to
 * keep and rules broken, each list under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityWelcomeDialogFragmentTest {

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
    public void joiningShowsTheWelcomeWithTheRules() throws Exception {
        // Community 9 has one rule to keep, Be kind, and one broken rule, No spam; wel_content
        // gives the two welcome texts.
        ApiServer.answer("GET", "/community/detail", 200,
                "{\"community\":{\"community_id\":9,\"title\":\"Duet Club\",\"member_num\":3,"
                        + "\"promote_reasons\":[{\"id\":1,\"value\":\"Be kind\"}],\"forbid_reasons\":[{\"id\":3,\"value\":\"No spam\"}]},"
                        + "\"wel_content\":{\"pre_content\":\"Welcome aboard\",\"footer_content\":\"Have fun\"}}");
        ApiServer.answer("POST", "/community/join", 200, "{\"join_rank_no\":4}");
        CommunityRouter.openCommunity(RuntimeEnvironment.getApplication(), 9L, "profile");
        // The router starts an activity rather than returning one, so the page is built from the
        // intent recorded on the application's shadow.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommunityHomeActivity page = Hosts.keep(Robolectric.buildActivity(CommunityHomeActivity.class, link).setup()).get();
        View root = page.getWindow().getDecorView();
        // Waiting for the title makes sure the detail answer is on screen before the join button
        // is tapped.
        waitFor(root, () -> find(root, "Duet Club") != null);

        page.findViewById(com.melodi.android.melodi.R.id.txt_operate).performClick();
        // A one-element array lets the lambda keep the fragment it found, as a lambda can capture
        // only effectively final locals.
        CommunityWelcomeDialogFragment[] welcome = new CommunityWelcomeDialogFragment[1];
        waitFor(root, () -> (welcome[0] = welcomeOf(page)) != null);
        assertNotNull("joining shows the welcome", welcome[0]);
        String joined = ApiServer.lastTo("/community/join").getBody();
        assertTrue(joined, joined.contains("community_id") && joined.contains("9"));
        // The dialog draws in its own window, so its texts are searched from that window's decor
        // view.
        View dialog = welcome[0].getDialog().getWindow().getDecorView();
        waitFor(dialog, () -> find(dialog, "Be kind") != null);

        assertTrue("the welcome's words show", findShown(dialog, "Welcome aboard") != null
                && findShown(dialog, "Have fun") != null);
        View brokenTitle = findShown(dialog, "Fc");
        View keepTitle = findShown(dialog, "Ec");
        assertTrue("the rules' titles show", brokenTitle != null && keepTitle != null);
        // A smaller y in the window is higher up, so each title must be above its rule.
        assertTrue("the broken rule is under its title", topOf(brokenTitle) < topOf(findShown(dialog, "No spam")));
        assertTrue("the rule to keep is under its title", topOf(keepTitle) < topOf(findShown(dialog, "Be kind")));
    }

    /**
     * Looks one level down only, in each top-level fragment's child manager; returning null until
     * the dialog is added keeps waitFor polling.
     */
    private static CommunityWelcomeDialogFragment welcomeOf(CommunityHomeActivity page) {
        for (Fragment home : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : home.getChildFragmentManager().getFragments()) {
                if (child instanceof CommunityWelcomeDialogFragment) return (CommunityWelcomeDialogFragment) child;
            }
        }
        return null;
    }

    private static int topOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
