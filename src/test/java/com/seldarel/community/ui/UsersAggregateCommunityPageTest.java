/*
 * Tests the communities list page opened through CommunityRouter.openCommunityList. The open
 * helper checks that the started link resolves to this page, builds it and keeps its controller in
 * a field so close() can tear it down. Each test answers only the endpoint its tab uses, then
 * checks the listed community, the pager's current tab and whether the create button shows.
 */
package com.seldarel.community.ui;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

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
 * The communities page, as the recommended communities card's More opens it (CommunityRouter.openCommunityList): the link
 * resolves to the page, which opens at the tab it names and lists that tab's communities from the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersAggregateCommunityPageTest {

    /**
     * Held so close() can pause, stop and destroy the activity; it stays null if a test fails
     * before open() builds it.
     */
    private ActivityController<UsersAggregateCommunityPage> page;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    /**
     * This class tears its page down through its own controller instead of Hosts.endAll.
     */
    @After
    public void close() {
        if (page != null) page.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void theRecommendTabListsThePopularCommunitiesWithCreate() throws Exception {
        // can_create true in the answer, together with the showCreate argument passed below, goes
        // with the create button being visible.
        ApiServer.answer("GET", "/community/official-list", 200,
                "{\"can_create\":true,\"community_list\":[{\"community_id\":21,\"title\":\"Harmony Club\",\"is_join\":false}]}");
        UsersAggregateCommunityPage activity = open("recommend", true);
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Harmony Club") != null);

        assertNotNull("the popular communities are listed", find(root, "Harmony Club"));
        // Opening at "recommend" is expected to select pager item 1.
        assertEquals("the page opens at the tab it was given", 1,
                ((ViewPager) activity.findViewById(com.melodi.android.melodi.R.id.view_pager)).getCurrentItem());
        assertEquals("create is offered", View.VISIBLE,
                activity.findViewById(com.melodi.android.melodi.R.id.iv_create).getVisibility());
    }

    @Test
    public void theMeTabListsTheUsersOwnCommunities() throws Exception {
        // Only the user's community list is answered, so "My Choir" can only come from the "me"
        // tab's request.
        ApiServer.answer("GET", "/community/user-community-list", 200,
                "{\"community_list\":[{\"community_id\":31,\"title\":\"My Choir\"}]}");
        // showCreate is passed as null, and the create button is then expected to be GONE.
        UsersAggregateCommunityPage activity = open("me", null);
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "My Choir") != null);

        assertNotNull("the user's communities are listed", find(root, "My Choir"));
        // The "me" tab is expected at pager item 0.
        assertEquals(0, ((ViewPager) activity.findViewById(com.melodi.android.melodi.R.id.view_pager)).getCurrentItem());
        assertEquals("no create without the flag", View.GONE,
                activity.findViewById(com.melodi.android.melodi.R.id.iv_create).getVisibility());
    }

    /**
     * showCreate is an Object so a test can pass true or null straight through to the router. The
     * started intent must resolve through the package manager to this page's class before the
     * activity is built with setup().
     */
    private UsersAggregateCommunityPage open(String tab, Object showCreate) {
        Application app = RuntimeEnvironment.getApplication();
        CommunityRouter.Companion.openCommunityList(app, tab, showCreate);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("the link resolves to the communities page", UsersAggregateCommunityPage.class.getName(),
                link.resolveActivity(app.getPackageManager()).getClassName());
        page = Robolectric.buildActivity(UsersAggregateCommunityPage.class, link).setup();
        return page.get();
    }
}
