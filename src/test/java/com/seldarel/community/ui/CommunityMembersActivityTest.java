/*
 * Both tests share openMembersFromTheRulesPage. It registers a members answer with two roles,
 * builds a CommunityDetailInfo from JSON and starts the rules page with it. It then taps the
 * Members button and builds the members page from the intent that tap started, checking the link
 * on the way. The first test checks what the list shows and which rows show a follow button; the
 * second taps a member row and reads the userId of the profile link it starts. rowOf climbs from a
 * name to the RecyclerView's direct child, so row-level views and clicks can be reached.
 */
package com.seldarel.community.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.seldarel.community.bean.CommunityDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import server.ApiServer;

/**
 * A community's member list, opened from its rules page's Members button by the member link: the
 * members of each role load from the API replacement for that community and are listed under the
 * role's title; a leader's row has a follow button, a plain member's none, and a tapped member opens
 * their profile by its link.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMembersActivityTest {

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
    public void listsTheMembersOfTheCommunity() throws Exception {
        CommunityMembersActivity page = openMembersFromTheRulesPage();
        View root = page.getWindow().getDecorView();

        assertTrue("the leader is listed", findShown(root, "Ann") != null);
        assertTrue("the member is listed", findShown(root, "Bo") != null);
        // The role's name from the answer is expected as a heading in the list.
        assertTrue("the role's title is listed", findShown(root, "Leaders") != null);
        ApiServer.Received asked = ApiServer.lastTo("/community/members");
        assertTrue(asked.getQuery(), asked.getQuery().contains("community_id=9"));
        // Follow buttons share one id across rows, so each is looked up inside the row found from
        // its name.
        View leaderFollow = rowOf(find(root, "Ann")).findViewById(com.melodi.android.melodi.R.id.txt_follow);
        View memberFollow = rowOf(find(root, "Bo")).findViewById(com.melodi.android.melodi.R.id.txt_follow);
        // A leader's button must be shown and laid out with a height; a member's only has to be
        // not shown.
        assertTrue("a leader's row has a follow button", leaderFollow.isShown() && leaderFollow.getHeight() > 0);
        assertFalse("a plain member's row has none", memberFollow.isShown());
    }

    @Test
    public void aTappedMemberOpensTheirProfile() throws Exception {
        CommunityMembersActivity page = openMembersFromTheRulesPage();
        // The whole row is clicked, not the name text.
        rowOf(find(page.getWindow().getDecorView(), "Bo")).performClick();

        Intent profile = shadowOf(page).getNextStartedActivity();
        assertNotNull("the row opens a page", profile);
        // u2 is Bo's id in the members answer; the profile link carries it as the userId query
        // parameter.
        assertEquals("u2", profile.getData().getQueryParameter("userId"));
        assertNotNull("the profile link resolves",
                profile.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
    }

    private static CommunityMembersActivity openMembersFromTheRulesPage() throws Exception {
        // Two roles with one user each: role_id 2 "Leaders" with Ann (u1), role_id 1 "Members"
        // with Bo (u2).
        ApiServer.answer("GET", "/community/members", 200,
                "{\"members\":[{\"role_id\":2,\"role_name\":\"Leaders\",\"user_list\":[{\"id\":\"u1\",\"stage_name\":\"Ann\"}]},"
                        + "{\"role_id\":1,\"role_name\":\"Members\",\"user_list\":[{\"id\":\"u2\",\"stage_name\":\"Bo\"}]}]}");
        // The detail is parsed from JSON like a server answer; community_id 9 is what the member
        // link and the members request must carry.
        CommunityDetailInfo info = JsonUtils.fromJson("{\"community_id\":9,\"title\":\"Duets\",\"member_num\":2}",
                CommunityDetailInfo.class);
        // Started on the application, so the started intent is read from the application's shadow
        // and used to build the rules page.
        CommunityRuleActivity.Companion.start(RuntimeEnvironment.getApplication(), info);
        Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommunityRuleActivity rulesPage = Hosts.keep(Robolectric.buildActivity(CommunityRuleActivity.class, rules).setup()).get();
        rulesPage.findViewById(com.melodi.android.melodi.R.id.btn_member_list).performClick();

        Intent members = shadowOf(rulesPage).getNextStartedActivity();
        assertNotNull("the Members button opens a page", members);
        // The whole link is compared: scheme, host, path and the single community_id parameter.
        assertEquals("sm://community/member?community_id=9", members.getDataString());
        assertNotNull("the member link resolves",
                members.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        CommunityMembersActivity page = Hosts.keep(Robolectric.buildActivity(CommunityMembersActivity.class, members).setup()).get();
        View root = page.getWindow().getDecorView();
        // Bo, the second role's member, is the sign that the list is filled.
        waitFor(root, () -> find(root, "Bo") != null);
        return page;
    }

    /**
     * Returns the RecyclerView's direct child that holds the view; a view outside any RecyclerView
     * climbs past the decor view and fails on the cast.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
