/*
 * Two songs are added to the shared song manager before the dialog is built. The dialog is then
 * shown on a started host, and its window's decor view is searched for the titles. The mode switch
 * and a tap on a row are checked against the manager's play mode and selected song. tearDown
 * releases the manager and sets its tab back to 0, so the next test starts from the same point.
 */
package com.lorrenia.livelib.room.dialog;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.online.manager.OnlineSongManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import host.Hosts;

/** The live room's song dialog (no built page opens it) lists the room's songs; its mode switch and a tapped song reach the song manager. */
@RunWith(RobolectricTestRunner.class)
public class LiveSongDialogTest {

    @Test
    public void theRoomsSongsListAndATappedOnePlaysInTheModePicked() throws Exception {
        // The manager is filled first; the wait after show covers the list being built from it.
        OnlineSongManager.addSong(song("bg-1", "Morning Tea"));
        SongList.Song rain = song("bg-2", "Evening Rain");
        OnlineSongManager.addSong(rain);
        FragmentActivity activity = Hosts.start();
        LiveSongDialog dialog = new LiveSongDialog(activity);
        dialog.show();
        // The dialog's views are reached through the window of the latest dialog Robolectric saw
        // shown.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Evening Rain") != null);

        // One click on Xa moves the manager's play mode from 0 to 1, and the label Gf follows it.
        root.findViewById(R.id.Xa).performClick();
        assertEquals(1, OnlineSongManager.INSTANCE.getPlayMode());
        assertEquals(activity.getString(R.string.u5), ((TextView) root.findViewById(R.id.Gf)).getText().toString());

        ((View) findShown(root, "Evening Rain").getParent()).performClick();
        assertSame(rain, OnlineSongManager.INSTANCE.getSelectedSong());
        // The row is marked selected only some time after the click, so the mark is waited for
        // rather than read at once.
        waitFor(root, () -> findShown(root, "Evening Rain").isSelected());
        assertTrue("the picked song is marked", findShown(root, "Evening Rain").isSelected());
        // the dialog keeps its tab for the process: round to the first again
        root.findViewById(R.id.Xa).performClick();
        // Two more clicks after the first bring the mode back to 0, so the switch cycles through
        // three modes: 0, 1, a third, then 0.
        root.findViewById(R.id.Xa).performClick();
        assertEquals(0, OnlineSongManager.INSTANCE.getPlayMode());
        dialog.dismissDialog();
        activity.finish();
    }

    private static SongList.Song song(String id, String title) {
        SongList.Song song = new SongList.Song();
        song.id = id;
        song.title = title;
        return song;
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        // Both calls reset state the manager keeps in static fields across tests.
        OnlineSongManager.release();
        OnlineSongManager.setTab(0);
    }
}
