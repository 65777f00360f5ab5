package com.lorrenia.quasato.profile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorrenia.quasato.util.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import monitor.Monitor;
import server.ApiServer;

/**
 * The search of a user's works (the moments header's search): a typed word brings its suggestions
 * from the API replacement; searching it keeps it in the page's history and lists that user's
 * works found for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSearchActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void aSearchedWordIsKeptAndTheUsersWorksAreAskedFor() throws Exception {
        ApiServer.answer("GET", "/sm/search/suggest", 200, "{\"items\":[\"rock anthem\"]}");
        ApiServer.answer("GET", "/sm/search/sm-list", 200, "{}");
        Context app = RuntimeEnvironment.getApplication();
        // The phone is online (the feed's first page is asked for only then).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        assertTrue("the search opens", ActivityUtils.openSearch(app, "u5"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ProfileSearchActivity> controller = Robolectric.buildActivity(ProfileSearchActivity.class, opened).setup();
        ProfileSearchActivity page = controller.get();
        EditText box = page.findViewById(com.melodi.android.melodi.R.id.searchView);

        box.setText("rock");
        for (int i = 0; i < 300 && ApiServer.lastTo("/sm/search/suggest") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("keyword=rock", ApiServer.lastTo("/sm/search/suggest").getQuery());

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 300 && ApiServer.lastTo("/sm/search/sm-list") == null; i++) {
            // The results page asks for its first page a moment after it shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        ApiServer.Received asked = ApiServer.lastTo("/sm/search/sm-list");
        assertNotNull("the user's works were searched", asked);
        assertEquals("keyword=rock&uid=u5", asked.getQuery());
        assertEquals("the word is kept in the page's history", "rock",
                new Monitor("profile_search", 30).getAll().get(0).name);
        // Closed, the page lets go of its keyboard watch: left open, a later test's first frame laid its window out.
        controller.pause().stop().destroy();
    }
}
