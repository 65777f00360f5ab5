/*
 * Tests the poetry page's two pager tabs against ApiServer. The first test answers the songs
 * endpoint and waits for the poem's title on the default tab. The second test answers both
 * endpoints, turns the pager to index 1 and waits for the cover's song title. It then clicks
 * through a dialog and waits for a fresh feeds request with query type=1. The activity controller
 * is kept in a field so teardown can end its lifecycle before the server stops.
 */
package com.lorrenia.quasato.feature.sing.activity;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorrenia.starmakerapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The poetry page (PoetryListActivity, from the manifest): its first tab lists the poems that the API replacement
 * gives (sm/poetry/songs), the second the covers (sm/poetry/feeds), which its sort dialog asks for again by type.
 */
@RunWith(RobolectricTestRunner.class)
public class PoetryListActivityTest {

    private ActivityController<PoetryListActivity> page;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void closePage() {
        // Winds the page down before stopping the server. The null check covers a test that failed
        // before setup.
        if (page != null) page.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void listsThePoems() throws Exception {
        // One poem is enough: its title is what the test polls for on the tab that shows first.
        ApiServer.answer("GET", "/sm/poetry/songs", 200,
                "{\"song_list\":[{\"id\":\"p1\",\"title\":\"Quiet Night\",\"artist\":\"Li Bai\"}],\"callback\":\"\"}");
        page = Robolectric.buildActivity(PoetryListActivity.class).setup();
        View root = page.get().getWindow().getDecorView();

        waitFor(root, () -> find(root, "Quiet Night") != null);
        assertNotNull("the poem shows on the poems tab", find(root, "Quiet Night"));
    }

    @Test
    public void listsTheCoversAndSortsThem() throws Exception {
        // The songs endpoint is answered too, with an empty list, since the page is built with its
        // first tab even though this test looks only at the second.
        ApiServer.answer("GET", "/sm/poetry/songs", 200, "{\"song_list\":[],\"callback\":\"\"}");
        // Each feeds item nests the recording under sm and then recording, and the song title
        // inside it, Moon River, is the text the wait below looks for.
        ApiServer.answer("GET", "/sm/poetry/feeds", 200, "{\"items\":[{\"sm\":{\"recording\":{\"recording\":{\"id\":\"r1\"},"
                + "\"user\":{\"id\":\"8\",\"stage_name\":\"Zoe\"},\"song\":{\"title\":\"Moon River\"}}}}],\"callback\":\"\"}");
        page = Robolectric.buildActivity(PoetryListActivity.class).setup();
        View root = page.get().getWindow().getDecorView();
        ((ViewPager) page.get().findViewById(R.id.lS)).setCurrentItem(1);

        // The pager was moved to index 1, the second tab, on the line above. The cover's title is
        // only awaited after that switch.
        waitFor(root, () -> find(root, "Moon River") != null);
        assertNotNull("the cover shows on the covers tab", find(root, "Moon River"));

        // Clicking this view is expected to show a dialog, which ShadowDialog.getLatestDialog then
        // returns. Two views inside that dialog are clicked in turn.
        page.get().findViewById(R.id.L1).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.G1).performClick();
        sort.findViewById(R.id.Z1).performClick();
        // lastTo would still find the earlier feeds request made without a query, so the wait
        // requires both a recorded request and the exact query type=1.
        waitFor(root, () -> ApiServer.lastTo("/sm/poetry/feeds") != null && "type=1".equals(ApiServer.lastTo("/sm/poetry/feeds").getQuery()));
        assertEquals("Latest asks for the covers again by its type", "type=1", ApiServer.lastTo("/sm/poetry/feeds").getQuery());
    }
}
