/*
 * Launches guides through SingGuideManager.launchGuideIfNeeded with the application context and
 * takes the intent it records. That activity is then built from the intent, so its extras reach
 * it, and ApiServer answers the requests the screens make. The first test sets guide type 1 and
 * waits for the hot word in the sing guide's search switcher. It then taps the top bar and checks
 * that a second launch call starts nothing. The second test sets type 3 and waits for the practice
 * tab's song.
 */
package com.lorrenia.quasato.guide.sing;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import com.lorrenia.quasato.practice.ImmersivePracticeActivity;
import com.lorrenia.quasato.sing.fragment.NewSingFragment;
import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/**
 * The guides as their manager launches them: for a guide of type 1 the sing guide, the song book
 * under the hot search words, whose exit closes the guide for good; for type 3 the immersive
 * practice room with its songs.
 */
@RunWith(RobolectricTestRunner.class)
public class SingGuideActivityTest {

    /**
     * ApiServer is started and reset before each test, so each test registers its own answers.
     */
    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @Test
    public void theGuideShowsTheSongBookAndItsExitEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer.answer("GET", "/search/hot_keywords", 200, "{\"words\":[{\"keyword\":\"love song\"}]}");
        // With type 1 and guideShown set to true, launchGuideIfNeeded is expected to return true
        // and start SingGuideActivity.
        SingGuideManager.INSTANCE.setGuideType(1);
        SingGuideManager.INSTANCE.setGuideShown(true);

        assertTrue(SingGuideManager.INSTANCE.launchGuideIfNeeded(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SingGuideActivity.class.getName(), intent.getComponent().getClassName());
        SingGuideActivity guide = Hosts.keep(Robolectric.buildActivity(SingGuideActivity.class, intent).setup()).get();
        View root = guide.getWindow().getDecorView();
        View words = guide.findViewById(R.id.search_switcher);
        // The hot words arrive from ApiServer after setup, so the test polls until the switcher
        // shows the keyword.
        waitFor(root, () -> find(words, "love song") != null);
        assertNotNull("the hot search word shows", find(words, "love song"));
        assertTrue(guide.getSupportFragmentManager().findFragmentById(R.id.fl_content_activity_new_sing)
                instanceof NewSingFragment);

        guide.findViewById(R.id.cl_new_sing_top).performClick();
        assertTrue(guide.isFinishing());
        // Empties the recorded starts, so the final assertNull sees only what the second
        // launchGuideIfNeeded call starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens that closing the last one opens (the splash for a guest)
        }
        assertFalse("the guide is not launched again", SingGuideManager.INSTANCE.launchGuideIfNeeded(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPracticeGuideOpensTheImmersivePracticeRoomWithItsSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tab list names a callback path, and that path is answered with one song, so the room
        // can load the song through the tab.
        ApiServer.answer("GET", "/library/index/v2", 200,
                "{\"tab\":[{\"key\":\"hot\",\"name\":\"Hot\",\"callback\":\"/practice/tab/hot\"}]}");
        ApiServer.answer("GET", "/practice/tab/hot", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Song One\",\"artist\":\"Ann\"}]}");
        SingGuideManager.INSTANCE.setGuideType(3);
        SingGuideManager.INSTANCE.setGuideShown(true);

        assertTrue(SingGuideManager.INSTANCE.launchGuideIfNeeded(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImmersivePracticeActivity.class.getName(), intent.getComponent().getClassName());
        ImmersivePracticeActivity room = Hosts.keep(Robolectric.buildActivity(ImmersivePracticeActivity.class, intent).setup()).get();
        waitFor(room.getWindow().getDecorView(), () -> find(room.getWindow().getDecorView(), "Song One") != null);
        assertNotNull("the practice home lists the tab's songs", find(room.getWindow().getDecorView(), "Song One"));
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
        // The guide's settings outlive the test (the guide mode changes the search and song pages): no guide, as a new install.
        SingGuideManager.INSTANCE.setGuideType(0);
        SingGuideManager.INSTANCE.setGuideShown(false);
        SingGuideManager.INSTANCE.setGuideActive(false);
    }
}
