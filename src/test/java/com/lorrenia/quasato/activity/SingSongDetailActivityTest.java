package com.lorrenia.quasato.activity;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
 * A song's page, as a playlist's song opens it (song_id, song_title): it shows the song from the API
 * replacement and, on its charts tab, the song's recordings with their singers.
 */
@RunWith(RobolectricTestRunner.class)
public class SingSongDetailActivityTest {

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
    public void theSongsPageShowsTheSongAndItsRecordings() throws Exception {
        String chart = "{\"recording_list\":[{\"recording\":{\"id\":\"r1\"},\"user\":{\"id\":\"u9\",\"stage_name\":\"Mia Sings\"},"
                + "\"song\":{\"id\":\"s1\",\"title\":\"Summer Song\"}}]}";
        SingSongDetailActivity page = openSongPage(chart);
        View root = page.getWindow().getDecorView();

        assertNotNull("the song's title shows", find(root, "Summer Song"));
        assertNotNull("a recording of the song is listed with its singer", find(root, "Mia Sings"));
    }

    @Test
    public void aSingerInAPartyRoomShowsTheRoomsLabelOnTheChartsRow() throws Exception {
        String chart = "{\"recording_list\":[{\"recording\":{\"id\":\"r1\"},\"user\":{\"id\":\"u9\",\"stage_name\":\"Mia Sings\","
                + "\"room\":{\"room_type\":\"ktv\",\"room_id\":\"k5\"}},\"song\":{\"id\":\"s1\",\"title\":\"Summer Song\"}}]}";
        SingSongDetailActivity page = openSongPage(chart);
        View root = page.getWindow().getDecorView();

        // RoomStateLabelView inflated the short placeholder v0, which holds none of its views.
        String partyRoom = page.getString(com.lorrenia.quasato.shared.resource.R.string.ib);
        waitFor(root, () -> find(root, partyRoom) != null);
        assertTrue("the singer's row shows the party room's label", find(root, partyRoom).isShown());
    }

    /** Opens the song page of s1 ("Summer Song" by Ann), both its charts answering [chart], once its singer shows. */
    private static SingSongDetailActivity openSongPage(String chart) throws Exception {
        ApiServer.answer("GET", "/songs/s1", 200, "{\"id\":\"s1\",\"title\":\"Summer Song\",\"artist\":\"Ann\",\"record_count\":1}");
        ApiServer.answer("GET", "/songs/s1/chart/new-daily", 200, chart);
        ApiServer.answer("GET", "/songs/s1/chart/new-hot", 200, chart);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingSongDetailActivity.class)
                .putExtra("song_id", "s1").putExtra("song_title", "Summer Song");
        SingSongDetailActivity page = Hosts.keep(Robolectric.buildActivity(SingSongDetailActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Mia Sings") != null);
        return page;
    }
}
