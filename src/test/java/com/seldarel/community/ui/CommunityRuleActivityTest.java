/*
 * Tests the community rules page with no server: a CommunityDetailInfo parsed from JSON is passed
 * to the page's own start method, and the resulting intent is launched. The test pumps the main
 * looper and lays the window out at a fixed size until the last rule appears. It then checks the
 * text shown, the vertical order of the titles and rules using window positions, and the 1 and 2
 * index labels beside the rules to keep.
 */
package com.seldarel.community.ui;

import host.Screens;
import static host.Screens.find;
import static host.Screens.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.seldarel.community.bean.CommunityDetailInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import host.Hosts;

/**
 * A community's rules page, opened as the community's page opens it: the name, description and
 * member count head the page, and the rules to keep and the rules broken are listed in order, each
 * list under its own title.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRuleActivityTest {

    /**
     * Only screens need ending here, since this test never starts the API server.
     */
    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void showsTheCommunityAndItsRules() throws Exception {
        // Two rules to keep and one broken rule make the order checks meaningful: both rules to
        // keep must sit between their title and the broken rules' title.
        CommunityDetailInfo info = JsonUtils.fromJson("{\"community_id\":9,\"title\":\"Duets\",\"desc\":\"We sing in pairs\","
                + "\"member_num\":42,\"promote_reasons\":[{\"id\":1,\"value\":\"Be kind\"},{\"id\":2,\"value\":\"Credit the singer\"}],"
                + "\"forbid_reasons\":[{\"id\":3,\"value\":\"No spam\"}]}", CommunityDetailInfo.class);
        // The page is started the way the community page starts it, through its companion start
        // method on the application context.
        CommunityRuleActivity.Companion.start(RuntimeEnvironment.getApplication(), info);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the rules page is started", started);
        // The started intent must resolve through the package manager, which fails if the activity
        // is missing from the manifest.
        assertNotNull("the manifest has the page",
                started.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));

        CommunityRuleActivity activity = Hosts.keep(Robolectric.buildActivity(CommunityRuleActivity.class, started).setup()).get();
        View root = activity.getWindow().getDecorView();
        // Up to 100 rounds, each running pending main-looper tasks and then measuring and laying
        // out at 1080 by 1920; without layout, views keep zero size and window positions, and the
        // shown and position checks would fail.
        for (int i = 0; i < 100 && find(root, "No spam") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }

        assertTrue("the description shows", findShown(root, "We sing in pairs") != null);
        TextView kind = findShown(root, "Be kind");
        TextView credit = findShown(root, "Credit the singer");
        TextView spam = findShown(root, "No spam");
        assertTrue("both rules to keep are listed", kind != null && credit != null);
        assertTrue("the broken rule is listed", spam != null);
        View keepTitle = activity.findViewById(com.melodi.android.melodi.R.id.txt_advocate_title);
        View brokenTitle = activity.findViewById(com.melodi.android.melodi.R.id.txt_prohibit_title);
        // Positions grow downward, so smaller tops mean higher on screen: keep title, then "Be
        // kind", with "Credit the singer" above the broken-rules title.
        assertTrue("the rules to keep are under their title", topOf(keepTitle) < topOf(kind) && topOf(credit) < topOf(brokenTitle));
        // A nonzero height shows the broken-rules title is really laid out, not just present in
        // the tree.
        assertTrue("the broken rule is under its title", brokenTitle.getHeight() > 0 && topOf(brokenTitle) < topOf(spam));
        // Each rule's text shares a parent with its index label, which is that parent's first
        // child.
        TextView firstIndex = (TextView) ((ViewGroup) kind.getParent()).getChildAt(0);
        TextView secondIndex = (TextView) ((ViewGroup) credit.getParent()).getChildAt(0);
        assertEquals("1", Screens.shownText(firstIndex));
        assertEquals("2", Screens.shownText(secondIndex));
    }

    /**
     * Returns the view's top edge in window coordinates: getLocationInWindow fills x into index 0
     * and y into index 1.
     */
    private static int topOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
