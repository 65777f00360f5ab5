package com.seldarel.community.ui;

import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.seldarel.community.bean.CommunityDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * A community's member list, opened from its rules page's Members button by the member link: the
 * members of each role load from the API replacement for that community and are listed under the
 * role's title.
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
        ApiServer.stop();
    }

    @Test
    public void listsTheMembersOfTheCommunity() throws Exception {
        ApiServer.answer("GET", "/community/members", 200,
                "{\"members\":[{\"role_id\":2,\"role_name\":\"Leaders\",\"user_list\":[{\"id\":\"u1\",\"stage_name\":\"Ann\"}]},"
                        + "{\"role_id\":1,\"role_name\":\"Members\",\"user_list\":[{\"id\":\"u2\",\"stage_name\":\"Bo\"}]}]}");
        CommunityDetailInfo info = JsonUtils.fromJson("{\"community_id\":9,\"title\":\"Duets\",\"member_num\":2}",
                CommunityDetailInfo.class);
        CommunityRuleActivity.Companion.start(RuntimeEnvironment.getApplication(), info);
        Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommunityRuleActivity rulesPage = Robolectric.buildActivity(CommunityRuleActivity.class, rules).setup().get();
        rulesPage.findViewById(com.melodi.android.melodi.R.id.btn_member_list).performClick();

        Intent members = shadowOf(rulesPage).getNextStartedActivity();
        assertNotNull("the Members button opens a page", members);
        assertEquals("sm://community/member?community_id=9", members.getDataString());
        assertNotNull("the member link resolves",
                members.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        CommunityMembersActivity page = Robolectric.buildActivity(CommunityMembersActivity.class, members).setup().get();
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 500 && find(root, "Bo") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        assertTrue("the leader is listed", find(root, "Ann") != null);
        assertTrue("the member is listed", find(root, "Bo") != null);
        assertTrue("the role's title is listed", find(root, "Leaders") != null);
        ApiServer.Received asked = ApiServer.lastTo("/community/members");
        assertTrue(asked.getQuery(), asked.getQuery().contains("community_id=9"));
    }
}
