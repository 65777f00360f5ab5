package com.lorrenia.quasato.familylib.view;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorrenia.quasato.activity.SingSongDetailActivity;
import com.lorrenia.quasato.familylib.R;
import com.lorrenia.quasato.familylib.home.FamilyHomeNewActivity;
import com.lorrenia.quasato.util.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * A song's page shows the family recommended for the song (FamilyRecommendCardView, which
 * inflated the shared placeholder P), and the card's button opens that family's home.
 */
@RunWith(RobolectricTestRunner.class)
// The card opens the family from the screen on top, which the toolkit's activity tracker keeps for the process's first
// application only: a sandbox of its own, with the toolkit loaded afresh, tracks this test's song page as a new process would
// (its own package is named too, so that no other test with the toolkit loaded afresh shares the sandbox).
@Config(instrumentedPackages = {"com.lorrenia.quasato.core.toolkit", "com.lorrenia.quasato.familylib.view"})
public class FamilyRecommendCardViewTest {

    private ActivityController<SingSongDetailActivity> controller;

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
    public void aSongPageShowsTheFamilyRecommendedForTheSong() throws Exception {
        ApiServer.answer("GET", "/family/recommend/batch", 200,
                "{\"items\":[{\"title\":\"Families for this song\",\"reason\":\"Its members sing it\","
                        + "\"family_id\":42,\"family_name\":\"Night Singers\",\"family_member_count\":3,"
                        + "\"family_member_count_limit\":50,\"member_cnt_text\":\"3/50\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.openSongDetail(app, "Summer Song", "s1");
        Intent song = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(SingSongDetailActivity.class, song).setup();
        View root = controller.get().getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Night Singers") != null);

        assertNotNull("the card shows the family", findShown(root, "Night Singers"));
        assertNotNull(findShown(root, "Families for this song"));
        assertNotNull(findShown(root, "3/50"));
        String query = ApiServer.lastTo("/family/recommend/batch").getQuery();
        assertTrue(query, query.contains("type=song") && query.contains("song_id=s1"));

        root.findViewById(R.id.family_recommend_card_view).findViewById(R.id.Z).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent family = shadowOf(app).getNextStartedActivity();
        assertNotNull("the card's button opens the family", family);
        assertEquals(FamilyHomeNewActivity.class.getName(),
                family.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("42", family.getData().getQueryParameter("id"));
        assertEquals("true", family.getData().getQueryParameter("is_from_recommend"));
    }
}
