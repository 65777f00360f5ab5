/*
 * Tests the practice room end to end on Robolectric. Each test registers canned ApiServer replies,
 * starts PracticeActivity through its companion start and builds the activity from the intent that
 * call fired. It then drives the screen and checks fragments, shown text or toasts. Activities are
 * kept through Hosts so the @After step can end them with Hosts.endAll before stopping the server.
 * The two song tests share the same index and tab replies, while the third answers only the robot
 * config request.
 */
package com.lorrenia.quasato.practice;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lorrenia.quasato.fragment.SingSongDetailFragment;
import com.lorrenia.quasato.general.bean.SMMediaBean;
import com.lorrenia.recorder.recorderlib.recordpractice.fragment.PracticeRecordInteractionFragment;
import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/**
 * The practice room, started as the developer screen starts it, finds its home and chat pages
 * through ARouter (the practice provider) and lists a tab's songs; a song's Sing shows the practice
 * recording page, which the recorder's provider makes for that song, and its row the song's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {

    @Test
    public void aSongSungInThePracticeRoomShowsItsRecordingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reset follows start in every test, before any reply is registered, so each test works
        // only with its own replies.
        ApiServer.start();
        ApiServer.reset();
        // The index lists one tab whose callback is the path answered next, so the tab's song list
        // is fetched from /practice/tab/hot.
        ApiServer.answer("GET", "/library/index/v2", 200,
                "{\"tab\":[{\"key\":\"hot\",\"name\":\"Hot\",\"callback\":\"/practice/tab/hot\"}],\"my_song_count\":3}");
        ApiServer.answer("GET", "/practice/tab/hot", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Song One\",\"artist\":\"Ann\"}]}");
        PracticeActivity.Companion.start(app);
        // The activity is built from the intent that start actually fired, so it gets the extras
        // the real start path sets rather than extras written here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        PracticeActivity activity = Hosts.keep(Robolectric.buildActivity(PracticeActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // The song title showing under lyt_practice_home means both the index and the tab's list
        // have arrived; clicking Sing before that would find nothing.
        waitFor(root, () -> find(activity.findViewById(R.id.lyt_practice_home), "Song One") != null);

        find(activity.findViewById(R.id.lyt_practice_home), "Sing").performClick();
        // Idling the main looper runs the fragment transaction the click posted, so the tag lookup
        // below can see the page.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("tag_record");
        assertTrue("the practice recording page shows", page instanceof PracticeRecordInteractionFragment);
        // The page's arguments carry the song as a parcelable under "media" and the source under
        // "capture_source"; s1 is the id from the tab reply.
        SMMediaBean media = page.requireArguments().getParcelable("media");
        assertEquals("s1", media.getSong().id);
        assertEquals("practice", page.requireArguments().getString("capture_source"));
    }

    /** A song's row (not its Sing) opens the song's page in the room, with the song from the API replacement. */
    @Test
    public void aSongsRowOpensItsPageInThePracticeRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer.start();
        ApiServer.reset();
        ApiServer.answer("GET", "/library/index/v2", 200,
                "{\"tab\":[{\"key\":\"hot\",\"name\":\"Hot\",\"callback\":\"/practice/tab/hot\"}],\"my_song_count\":3}");
        ApiServer.answer("GET", "/practice/tab/hot", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Song One\",\"artist\":\"Ann\"}]}");
        ApiServer.answer("GET", "/songs/s1", 200, "{\"id\":\"s1\",\"title\":\"Song One (Live)\",\"artist\":\"Ann\"}");
        PracticeActivity.Companion.start(app);
        PracticeActivity activity = Hosts.keep(Robolectric.buildActivity(PracticeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(activity.findViewById(R.id.lyt_practice_home), "Song One") != null);

        // The title is a view inside the row. Walking up the parents until the parent is the
        // RecyclerView reaches the item view itself, so the click lands on the row and not on a
        // view within it.
        View row = find(activity.findViewById(R.id.lyt_practice_home), "Song One");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The song reply's title differs from the row's, so seeing "Song One (Live)" shows that
        // the page loaded /songs/s1 rather than reusing the row's data.
        waitFor(root, () -> find(root, "Song One (Live)") != null);

        assertTrue("the song's page shows the song from the server", find(root, "Song One (Live)") != null);
        // findDetail also searches child managers, because the detail fragment need not sit
        // directly in the activity's manager.
        assertTrue(findDetail(activity.getSupportFragmentManager()).isResumed());
    }

    /** The chat page's robots, refused by the API replacement (`eva-config`, an error with its message), toast the server's reason. */
    @Test
    public void aRefusedRobotConfigShowsTheServersReason() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer.start();
        ApiServer.reset();
        // The 403 reply carries an error object with a message, and the test expects that exact
        // text rather than a generic one.
        ApiServer.answer("GET", "/library/exec-sing/eva-config", 403,
                "{\"error\":{\"code\":403,\"message\":\"The robots are resting\"}}");
        PracticeActivity.Companion.start(app);
        PracticeActivity activity = Hosts.keep(Robolectric.buildActivity(PracticeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        // ShadowToast records the toasts shown under Robolectric, so the wait polls for one with
        // exactly the server's message.
        waitFor(activity.getWindow().getDecorView(), () -> ShadowToast.showedToast("The robots are resting"));

        assertTrue("the refusal toasts the server's reason", ShadowToast.showedToast("The robots are resting"));
    }

    /**
     * Searches depth-first over each fragment and then its child fragments. It returns the first
     * SingSongDetailFragment found, or null when none is attached anywhere.
     */
    private static Fragment findDetail(androidx.fragment.app.FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SingSongDetailFragment) return fragment;
            Fragment found = findDetail(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so kept activities and the server do not carry over into
        // the next test.
        Hosts.endAll();
        ApiServer.stop();
    }
}
