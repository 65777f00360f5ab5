/*
 * Runs the live room's song flow in Robolectric, hosting fragments in a bare activity from Hosts
 * while ApiServer serves canned JSON for the past songs, the library index, one library tab and
 * the accompaniment file. The first test requests a song through the picker fragment and removes
 * the picker. It then adds the ordered list and walks the song's row from fetch to play to delete,
 * checking the process-wide SongHelper queue at each step. The second test cycles the list's play
 * mode through its label and icon. setUp binds the downloader's service before each test, and
 * endScreens ends the Hosts activities after it.
 */
package com.lorrenia.livelib.room.fragment;

import host.Screens;
import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorrenia.quasato.core.toolkit.ClickThrottle;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.general.bean.SongBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import bq0.SongHelper;
import host.Hosts;
import host.SignedIn;
import server.ApiServer;

/**
 * The live's ordered songs (LiveOrderedSongsFragment.newInstance; its host dialog has no file): a song requested in the
 * live's song picker shows there; its accompaniment is fetched from the row, it plays, and delete takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveOrderedSongsFragmentTest {

    @After
    public void endScreens() {
        // Ends every activity that Hosts started during the test.
        Hosts.endAll();
    }

    /**
     * Signs in uid 5, which is why the past-songs answer below is set on /users/5/songs;
     * signedIn.base() is the server root that the accompaniment URL points back at.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn("5");

    /**
     * SongHelper's queue is shared across the process, so it is emptied first. The empty
     * past-songs answer then leaves the picker on the tab that lists the Hot tab's single song.
     */
    @Test
    public void aSongRequestedInThePickerIsInTheOrderedListWhereItIsFetchedPlayedAndDeleted() throws Exception {
        for (SongBean queued : SongHelper.getPlaylist()) SongHelper.removeSong(queued.id); // songs other test classes queued in this process
        ApiServer.answer("GET", "/users/5/songs", 200, "{\"song_list\":[]}");
        // The index names one tab whose url the picker loads next. That tab's song carries an
        // instrumental URL on ApiServer, so the fetch below requests /media/yellow-moon.m4a.
        ApiServer.answer("GET", "/library/index", 200,
                "[{\"container_type\":\"tab_list\",\"tab_list\":[{\"name\":\"Hot\",\"key\":\"hot\",\"url\":\"library/hot\"}]}]");
        ApiServer.answer("GET", "/library/hot", 200,
                "{\"container_type\":\"song_list\",\"song_list\":[{\"id\":\"rec-s1\",\"title\":\"Yellow Moon\",\"artist\":\"Mira\","
                        + "\"instrumental\":\"" + signedIn.base() + "/media/yellow-moon.m4a\"}]}");
        // Any body will do here: the test only checks that the file was requested and that
        // SongHelper then reports the song downloaded.
        ApiServer.answer("GET", "/media/yellow-moon.m4a", 200, "accompaniment bytes");
        FragmentActivity activity = Hosts.start();
        LivePickerSongsFragment picker = LivePickerSongsFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        View pickerRoot = picker.requireView();
        waitFor(pickerRoot, () -> findShown(pickerRoot, "Yellow Moon") != null);
        // Three getParent steps climb from the title text to the picker row that holds the R.id.y
        // child clicked below. The depth follows the row layout, so a layout change breaks this
        // lookup.
        View pickerRow = (View) find(pickerRoot, "Yellow Moon").getParent().getParent().getParent();
        // Reset just before each click that must take effect.
        ClickThrottle.reset();
        pickerRow.findViewById(R.id.y).performClick();
        // Taking the picker out before adding the ordered list shows that the request made above
        // outlives the picker.
        activity.getSupportFragmentManager().beginTransaction().remove(picker).commitNow();

        LiveOrderedSongsFragment ordered = LiveOrderedSongsFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ordered).commitNow();
        View root = ordered.requireView();
        waitFor(root, () -> findShown(root, "Yellow Moon") != null);
        // Here the row is two parents above the title, one fewer than in the picker's rows.
        View row = (View) find(root, "Yellow Moon").getParent().getParent();
        // The index text counts from 1, so the only queued song shows 1.
        assertEquals("1", ((TextView) row.findViewById(com.lorrenia.livelib.R.id.index)).getText().toString());
        assertNotNull(findShown(row, "Mira"));
        View fetch = row.findViewById(com.lorrenia.livelib.R.id.re_download);
        View delete = row.findViewById(com.lorrenia.livelib.R.id.delete);
        assertEquals("a song not fetched yet offers the fetch", View.VISIBLE, fetch.getVisibility());
        assertEquals(View.GONE, delete.getVisibility());

        // Fetch starts a real download through the bound service. The loop alternates 10 ms of
        // main-looper idling with 10 ms of real sleep, for at most 1500 rounds (about 15 s of real
        // time), and stops as soon as SongHelper reports the song downloaded.
        fetch.performClick();
        for (int i = 0; i < 1500 && !SongHelper.isDownloaded("rec-s1"); i++) { // the downloader hands its news to the main thread at intervals
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The row redraws after the download is recorded, so the wait covers the delete button
        // turning visible as well.
        waitFor(root, () -> SongHelper.isDownloaded("rec-s1") && delete.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fetch.getVisibility());
        // Checking the request path confirms the fetch used the instrumental URL from the library
        // answer.
        assertEquals("/media/yellow-moon.m4a", ApiServer.lastTo("/media/yellow-moon.m4a").getPath());

        // A tap on the row itself, not on a button, is what starts a downloaded song; 1 is the
        // play state value the test expects right after it.
        row.performClick();
        assertTrue("a fetched song plays when tapped", SongHelper.isCurrentSong("rec-s1"));
        assertEquals(1, SongHelper.getPlayState());

        // SongHelper drops the song as soon as delete is clicked, but the row leaves only after
        // the list redraws, hence the wait before the null check.
        delete.performClick();
        assertFalse("delete takes the song out of the live's queue", SongHelper.isSongOrdered("rec-s1"));
        waitFor(root, () -> findShown(root, "Yellow Moon") == null);
        assertNull("the deleted song's row leaves the list", findShown(root, "Yellow Moon"));
        activity.finish();
    }

    @Test
    public void theModeButtonCyclesTheListsThreePlayModes() {
        // Play mode is SongHelper state shared across the process, so it is pinned to 0 first; the
        // starting label must match mode 0.
        SongHelper.setPlayMode(0);
        FragmentActivity activity = Hosts.start();
        LiveOrderedSongsFragment ordered = LiveOrderedSongsFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ordered).commitNow();
        TextView label = ordered.requireView().findViewById(com.lorrenia.livelib.R.id.playback_mode_label);
        assertEquals("IB", Screens.shownText(label));
        // The label and the icon each move the mode on by one and wrap after 2: label 0 to 1, icon
        // 1 to 2, label 2 to 0.
        label.performClick();
        assertEquals(1, SongHelper.getPlayMode());
        assertEquals("XF", Screens.shownText(label));
        ordered.requireView().findViewById(com.lorrenia.livelib.R.id.playback_mode_icon).performClick();
        assertEquals(2, SongHelper.getPlayMode());
        assertEquals("RE", Screens.shownText(label));
        label.performClick();
        assertEquals("the third mode goes back to the first", 0, SongHelper.getPlayMode());
        assertEquals("IB", Screens.shownText(label));
        activity.finish();
    }

    @Before
    public void setUp() {
        // Android makes the file downloader's service (its library's manifest names it) when the downloader binds it.
        Application app = RuntimeEnvironment.getApplication();
        // The service is built directly by Robolectric, and its binder is registered with the
        // shadow application for this intent. A later bindService for the same component then
        // receives this binder without a separate process.
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(), binder);
    }
}
