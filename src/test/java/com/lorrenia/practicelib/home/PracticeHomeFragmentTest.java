/*
 * Loads the practice home fragment against the API replacement and follows its data path. The
 * index answer lists a tab whose callback path is then fetched for that tab's songs, and tapping
 * Sing on a listed song hands the song to the activity as a fragment result. The result listener
 * is set on the activity's fragment manager before the fragment is added, so no result can come
 * before it. The test then polls with idle, measure and layout until the song's title is on
 * screen.
 */
package com.lorrenia.practicelib.home;

import host.Screens;
import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.general.bean.SongBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import host.Hosts;
import server.ApiServer;

/** The practice home loads its tabs from the API, lists a tab's songs, and Sing asks the room to record the song. */
@RunWith(RobolectricTestRunner.class)
public class PracticeHomeFragmentTest {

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
    public void aTabsSongIsSungFromTheHome() throws Exception {
        // One tab, "hot", whose callback "/practice/tab/hot" is the path the second answer serves,
        // plus a song count of 3 to be shown on the page.
        ApiServer.answer("GET", "/library/index/v2", 200,
                "{\"tab\":[{\"key\":\"hot\",\"name\":\"Hot\",\"callback\":\"/practice/tab/hot\"}],\"my_song_count\":3}");
        ApiServer.answer("GET", "/practice/tab/hot", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Song One\",\"artist\":\"Ann\"}]}");
        FragmentActivity activity = Hosts.start();
        // The lambda can only change a holder, so an AtomicReference carries the sung song out of
        // the listener.
        AtomicReference<SongBean> sung = new AtomicReference<>();
        // The listener is tied to the activity as its lifecycle owner and reads the SongBean
        // parcel under "song_bean".
        activity.getSupportFragmentManager().setFragmentResultListener("jump_to_recording_by_song_bean", activity,
                (key, bundle) -> sung.set(bundle.getParcelable("song_bean")));
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PracticeHomeFragment.Companion.createInstance("Karaoke", false))
                .commitNow();
        View root = activity.getWindow().getDecorView();
        // Up to 500 rounds: run main-looper work, lay out the window at 1080 by 1920 so list rows
        // are bound, and sleep 10 ms, until "Song One" can be found.
        for (int i = 0; i < 500 && find(root, "Song One") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }

        assertNotNull("the tab's song is listed", find(root, "Song One"));
        // The my_song_count of 3 from the index answer appears as the text "3".
        assertEquals("3", Screens.shownText(find(root, "3")));
        find(root, "Sing").performClick();
        // Runs the work the click queued, so the result reaches the listener before its id is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("s1", sung.get().id);
    }
}
