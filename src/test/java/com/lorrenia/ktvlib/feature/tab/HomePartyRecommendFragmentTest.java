/*
 * Opens MainActivity on the party tab, with a tab config written to the user_store preferences and
 * three GET paths answered by ApiServer, and waits until a contact's name, a live's name and a
 * feed room's name all show. It then finds the visible HomePartyRecommendFragment and its
 * PartySquareFeedFragment with a depth-first search over fragment managers. It checks the query
 * parameters the feed and lives requests carried, and clicks the first contact row to check that
 * the started intent resolves to PartyActivity with room_id 41. setUp snapshots the store and
 * tearDown writes the snapshot back.
 */
package com.lorrenia.ktvlib.feature.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.lorrenia.ktvlib.PartyActivity;
import com.lorrenia.ktvlib.square.PartySquareFeedFragment;
import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.core.toolkit.App;
import host.Requests;
import host.Screens;
import server.ApiServer;

/**
 * The party tab's recommend tab (a tab config the user store keeps) shows the recommend page: the
 * contacts' rooms, the popular lives and the recommend tab's room feed, each from the API
 * replacement; a contact's room opens the room page by its link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePartyRecommendFragmentTest {
    /**
     * The same path strings serve both the canned answers and the Requests.asked checks, so the
     * two cannot drift apart.
     */
    private static final String CONTACTS = "/live-go-service-v1/ktv/social-contact-rooms";
    private static final String LIVES = "/live-go-service-v1/feed/get-popular-lives";
    private static final String FEED = "/live-go-service-v1/feed/get-party-square-feed";

    /**
     * The store's values as they were before the test; tearDown rebuilds the store from this map.
     */
    private Map<String, ?> kept;
    /**
     * Stays null if the test fails before the activity is built; tearDown checks for that before
     * tearing it down.
     */
    private ActivityController<MainActivity> main;

    /** The user store outlives a test (it is the JVM's first application's): its values are put back after. */
    private static SharedPreferences userStore() {
        // Mode 0 is Context.MODE_PRIVATE.
        return App.getAppContext().getSharedPreferences("user_store", 0);
    }

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        kept = userStore().getAll();
    }

    @After
    public void tearDown() {
        // The activity is taken down through pause, stop and destroy, in lifecycle order, before
        // the server stops.
        if (main != null) main.pause().stop().destroy();
        ApiServer.stop();
        // Clearing first removes keys the test added, such as playlist_snapshot, before each kept
        // value is put back by its type.
        SharedPreferences.Editor store = userStore().edit().clear();
        kept.forEach((key, value) -> {
            if (value instanceof String) store.putString(key, (String) value);
            else if (value instanceof Boolean) store.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) store.putInt(key, (Integer) value);
            else if (value instanceof Long) store.putLong(key, (Long) value);
            else if (value instanceof Float) store.putFloat(key, (Float) value);
        });
        // commit writes synchronously, so the next test reads the restored store.
        store.commit();
    }

    @Test
    public void recommendTabListsRoomsAndAContactsRoomOpensTheRoomPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The recommend tab comes first in the list so the party tab lands on it; it is committed
        // before MainActivity is built, so the page reads it on creation.
        userStore().edit().putString("playlist_snapshot",
                "[{\"name\":\"Recommend\",\"type\":\"recommend_tab\"},{\"name\":\"Live\",\"type\":\"live\"}]").commit();
        // The contact's deep link carries room_id=41, which the end of the test expects on the
        // opened intent.
        ApiServer.answer("GET", CONTACTS, 200, "{\"title\":\"Friends playing\",\"entrance_text\":\"All\",\"room_list\":"
                + "[{\"user_name\":\"Mia\",\"deep_link\":\"sm://party_room?room_id=41\"}]}");
        ApiServer.answer("GET", LIVES, 200, "{\"data\":{\"rows\":1,\"lives\":[{\"name\":\"Late Show\",\"live_id\":7}]}}");
        ApiServer.answer("GET", FEED, 200, "{\"dm_error\":0,\"data\":{\"has_more\":false,\"room_list\":"
                + "[{\"room_id\":11,\"room_name\":\"Night Songs\"}]}}");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tab", "party")).setup();
        MainActivity activity = main.get();
        View root = activity.getWindow().getDecorView();
        // All three names must show before checking, since the three requests answer
        // independently.
        Screens.waitFor(root, () -> Screens.findShown(root, "Mia") != null
                && Screens.findShown(root, "Late Show") != null && Screens.findShown(root, "Night Songs") != null);

        // find returns only a visible instance, so it skips a page of the same type held hidden.
        HomePartyRecommendFragment page = find(activity.getSupportFragmentManager().getFragments(), HomePartyRecommendFragment.class);
        assertNotNull("the party tab lands on its recommend page", page);
        assertNotNull("the page shows its tab's room feed", find(page.getChildFragmentManager().getFragments(), PartySquareFeedFragment.class));
        // The Live tab's page, the pager's neighbour, may ask the same paths after it.
        assertTrue("the feed is the recommend tab's", Requests.asked(FEED, "tab_key=recommend_tab"));
        assertTrue("the popular lives are the recommend tab's", Requests.asked(LIVES, "tab_type=recommend_tab"));
        assertNotNull("the contacts' row shows", Screens.findShown(root, "Friends playing"));
        assertNotNull("the popular live shows", Screens.findShown(root, "Late Show"));
        assertNotNull("the feed's room shows", Screens.findShown(root, "Night Songs"));

        // The id comes from the com.melodi.android.melodi R class, not this module's.
        RecyclerView contacts = page.requireView().findViewById(com.melodi.android.melodi.R.id.rv_contact);
        // Child 0 is the first contact row, Mia's, whose link is the one answered above.
        contacts.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the contact's room link was opened", opened);
        // The intent is resolved through the package manager, so the link must map to
        // PartyActivity by its intent filter.
        assertEquals(PartyActivity.class.getName(), opened.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("41", opened.getData().getQueryParameter("room_id"));
    }

    /**
     * Searches depth first, each fragment before its children, returning the first visible
     * instance of type or null; children are searched even under a fragment that is not visible
     * itself or not of that type.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isVisible()) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }
}
