/*
 * Opens family 77's home through DeeplinkRouter with a home-v2 answer whose tab list has a Ranking
 * tab, so the ranking fragment loads. Its rank request is answered with one gifter, star and
 * contributor. After all three names show, a click on the rank header must start
 * FamilyHomeRankActivity with the family id. The activity controller is kept in a field so @After
 * can pause, stop and destroy it.
 */
package com.lorrenia.quasato.familylib.home;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.deeplink.DeeplinkRouter;
import server.ApiServer;

/**
 * A family home's ranking tab (FamilyHomeRankNewFragment) shows the family's top gifter, star and
 * contributor from the API replacement; its header opens the family's ranking page.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeRankNewFragmentTest {

    private ActivityController<FamilyHomeNewActivity> controller;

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
    public void theRankingTabShowsTheTopMembersAndOpensTheRanking() throws Exception {
        // The Ranking entry in tab_list is what makes the home show the ranking tab.
        ApiServer.answer("GET", "/family/home-v2", 200,
                "{\"family\":{\"family_id\":\"77\",\"family_name\":\"Night Singers\",\"member_num\":12},"
                        + "\"buttons\":[],\"tab_list\":[{\"key\":\"Ranking\",\"name\":\"Ranking\"}]}");
        // Each list holds a single user with a distinct name, so each name shows which of the
        // three lists was rendered.
        ApiServer.answer("GET", "/family/home-v2/rank", 200,
                "{\"top_gifter\":[{\"user_id\":\"1\",\"stage_name\":\"Gia\"}],"
                        + "\"top_star\":[{\"user_id\":\"2\",\"stage_name\":\"Sol\"}],"
                        + "\"top_contributor\":[{\"user_id\":\"3\",\"stage_name\":\"Cat\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.openUrl(app, "sm://family/home/?id=77");
        controller = Robolectric.buildActivity(FamilyHomeNewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        FamilyHomeNewActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Cat is in the last of the three lists, so waiting on her name covers the whole tab.
        waitFor(root, () -> findShown(root, "Cat") != null);

        // The home's family id is passed on to the rank request as family_id.
        assertTrue(ApiServer.lastTo("/family/home-v2/rank").getQuery().contains("family_id=77"));
        assertNotNull("the top gifter shows", findShown(root, "Gia"));
        assertNotNull("the top star shows", findShown(root, "Sol"));
        assertNotNull("the top contributor shows", findShown(root, "Cat"));

        activity.findViewById(com.melodi.android.melodi.R.id.rank_header).performClick();
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the header opens the ranking", ranking);
        assertEquals(FamilyHomeRankActivity.class.getName(), ranking.getComponent().getClassName());
        // The family id travels to the ranking page as the string extra "id".
        assertEquals("77", ranking.getStringExtra("id"));
    }
}
