/*
 * Launches the family ranking page through FamilyHomeRankActivity.Companion.start from a bare host
 * activity, as the home's ranking tab would. The test then waits, pumping and laying out the
 * window, until the last ranked user appears. It checks that the ranking request carries the
 * family id and the contributor page key, and that each of the four users is shown.
 */
package com.lorrenia.quasato.familylib.home;

import static host.Screens.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
 * The family ranking page, opened as the family home's ranking tab opens it: the contributors'
 * ranking of that family loads from the API replacement: its top three stand on the podium and the
 * others have a row each.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeRankActivityTest {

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
    public void listsTheFamilysContributorsRanking() throws Exception {
        // Ranks 1 to 3 go in "top" for the podium, and rank 4 goes in "items" for the rows below.
        ApiServer.answer("GET", "/family/ranking", 200,
                "{\"top\":[" + user(1, "Ann", "900") + "," + user(2, "Bo", "800") + "," + user(3, "Cy", "700") + "],"
                        + "\"items\":[" + user(4, "Dee", "600") + "]}");
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        // "88" is the family id that must come back as family_id in the request.
        FamilyHomeRankActivity.Companion.start(home, "88");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("the manifest has the page", intent.resolveActivity(app.getPackageManager()));
        FamilyHomeRankActivity activity = Hosts.keep(Robolectric.buildActivity(FamilyHomeRankActivity.class, intent)
                .setup()).get();
        View root = activity.getWindow().getDecorView();
        // Dee is the only non-podium entry, so waiting on her row covers both parts of the page;
        // layout is forced each round so the rows are created.
        for (int i = 0; i < 500 && find(root, "Dee") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        ApiServer.Received request = ApiServer.lastTo("/family/ranking");
        assertNotNull(request);
        assertTrue(request.getQuery(), request.getQuery().contains("family_id=88"));
        // The page asks for the contributor ranking via the page parameter
        // family_ranking_contributor.
        assertTrue(request.getQuery(), request.getQuery().contains("page=family_ranking_contributor"));
        assertNotNull("the first is on the podium", find(root, "Ann"));
        assertNotNull("the second is on the podium", find(root, "Bo"));
        assertNotNull("the third is on the podium", find(root, "Cy"));
        // "700" is Cy's rank_score, so scores are shown on the podium, not only names.
        assertNotNull("with the score", find(root, "700"));
        assertNotNull("the fourth has a row", find(root, "Dee"));
    }

    /**
     * Builds one ranking entry whose rank doubles as the user id. For example, user(4, "Dee",
     * "600") gives {"user":{"id":"4","stage_name":"Dee"},"rank":4,"rank_score":"600"}.
     */
    private static String user(int rank, String name, String score) {
        return "{\"user\":{\"id\":\"" + rank + "\",\"stage_name\":\"" + name + "\"},\"rank\":" + rank
                + ",\"rank_score\":\"" + score + "\"}";
    }
}
