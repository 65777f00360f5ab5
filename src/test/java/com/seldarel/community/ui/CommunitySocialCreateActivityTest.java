/*
 * Tests editing a community from its home page: a community whose role carries the community_edit
 * permission shows an Edit control, which starts the edit page. The edit page shows the
 * community's current rule to keep and requests the choosable rules from /community/reasons.
 * Tapping add opens the rules sheet, found among the page's fragments, and picking a rule there
 * must make that rule appear on the page itself.
 */
package com.seldarel.community.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.seldarel.community.dialog.CommunityCreateSocialRuleListDialog;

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
 * A community's editor taps Edit on its home page: the edit page opens with the community's name
 * and rules and loads the rules to choose from; adding a rule to keep lists them in the rules
 * sheet, and a picked rule joins the page's rules to keep.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunitySocialCreateActivityTest {

    /**
     * Reset after start keeps answers from an earlier test from answering this one.
     */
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
    public void anEditorAddsARuleToKeep() throws Exception {
        // The community_edit permission in the role is what the home page needs to offer Edit; "Be
        // kind" is the only rule to keep shown at first.
        ApiServer.answer("GET", "/community/detail", 200,
                "{\"community\":{\"community_id\":9,\"title\":\"Duet Club\",\"member_num\":3,"
                        + "\"community_role\":{\"role_id\":3,\"permissions\":[\"community_edit\"]},"
                        + "\"promote_reasons\":[{\"id\":1,\"value\":\"Be kind\"}]}}");
        // The choosable rules include "Credit the singer", which the community doesn't yet keep,
        // so it can only reach the page by being picked.
        ApiServer.answer("GET", "/community/reasons", 200,
                "{\"promote_reasons\":[{\"id\":1,\"value\":\"Be kind\"},{\"id\":2,\"value\":\"Credit the singer\"}],"
                        + "\"forbid_reasons\":[{\"id\":3,\"value\":\"No spam\"}]}");
        CommunityRouter.openCommunity(RuntimeEnvironment.getApplication(), 9L, "profile");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommunityHomeActivity home = Hosts.keep(Robolectric.buildActivity(CommunityHomeActivity.class, link).setup()).get();
        View homeRoot = home.getWindow().getDecorView();
        // The title shows once the detail has loaded, and only then is the Edit control expected
        // to work.
        waitFor(homeRoot, () -> find(homeRoot, "Duet Club") != null);

        // Tapping the operate control on the home is expected to start the edit page, checked by
        // its class name below.
        home.findViewById(com.melodi.android.melodi.R.id.txt_operate).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertNotNull("Edit opens a page", edit);
        assertEquals(CommunitySocialCreateActivity.class.getName(), edit.getComponent().getClassName());
        CommunitySocialCreateActivity page = Hosts.keep(Robolectric.buildActivity(CommunitySocialCreateActivity.class, edit).setup()).get();
        View root = page.getWindow().getDecorView();
        // Both conditions are needed: the reasons request proves the choices were asked for, and
        // "Be kind" proves the community's own rules were filled in.
        waitFor(root, () -> ApiServer.lastTo("/community/reasons") != null && find(root, "Be kind") != null);
        assertNotNull("the community's rule to keep is listed", findShown(root, "Be kind"));

        page.findViewById(com.melodi.android.melodi.R.id.promote_add_container).performClick();
        CommunityCreateSocialRuleListDialog[] sheet = new CommunityCreateSocialRuleListDialog[1];
        // The lookup runs inside the wait and stores the sheet in the one-element array so it can
        // be used after the lambda.
        waitFor(root, () -> (sheet[0] = sheetOf(page)) != null);
        assertNotNull("adding a rule opens the rules sheet", sheet[0]);
        View sheetRoot = sheet[0].getDialog().getWindow().getDecorView();
        // The sheet has its own window; the test waits for the rule text and a nonzero height so
        // the row can be clicked.
        waitFor(sheetRoot, () -> find(sheetRoot, "Credit the singer") != null && sheetRoot.getHeight() > 0);
        View credit = findShown(sheetRoot, "Credit the singer");
        assertNotNull("the sheet lists the rules to choose from", credit);
        ((View) credit.getParent()).performClick();
        // root is the page's window, not the sheet's, so finding "Credit the singer" there means
        // the rule joined the page's list.
        waitFor(root, () -> find(root, "Credit the singer") != null);

        assertNotNull("the picked rule joins the page's rules to keep", findShown(root, "Credit the singer"));
    }

    /**
     * Returns the first fragment of the rules sheet type attached to the page's fragment manager,
     * or null while none is attached.
     */
    private static CommunityCreateSocialRuleListDialog sheetOf(CommunitySocialCreateActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityCreateSocialRuleListDialog) return (CommunityCreateSocialRuleListDialog) f;
        }
        return null;
    }
}
