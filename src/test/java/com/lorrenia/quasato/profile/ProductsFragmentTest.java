/*
 * Each test builds a UserProfileBean by hand and adds ProductsFragment, made through newInstance,
 * to a plain FragmentActivity. It then waits for a title from the canned reply and checks the
 * rendered row. The tab tests pass one TabBean whose URL is the ApiServer base plus a path, and
 * the key string given to newInstance names that tab. The profile test passes a user with no tabs
 * and expects the collection reply to be shown.
 */
package com.lorrenia.quasato.profile;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.lorrenia.quasato.general.bean.TabBean;
import com.lorrenia.quasato.general.bean.UserProfileBean;
import com.lorrenia.quasato.shared.models.bean.CellType;
import com.lorrenia.quasato.shared.models.bean.TabType;
import com.lorrenia.quasato.user.model.AdvanceUserModel;
import server.ApiServer;

/** A profile's products: the profile tab first, then the server's tabs, each page listing what its link serves. */
@RunWith(RobolectricTestRunner.class)
public class ProductsFragmentTest {

    private String api;

    @Before
    public void startServer() {
        // Holds the base address, because each tab takes a full URL.
        api = ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theSongsTabListsTheSongsItsLinkServes() throws Exception {
        // total is sent as a string here, as in the collabs reply.
        ApiServer.answer("GET", "/users/42/songs", 200,
                "{\"song_list\":[{\"id\":\"s1\",\"title\":\"Moon River\",\"artist\":\"Ann\"}],\"total\":\"1\"}");
        TabBean songs = new TabBean();
        songs.setName("Songs");
        songs.setKey(TabType.SONGS);
        songs.setCelltype(CellType.SONG);
        // Key, cell type and URL are all set on the tab; the URL points at the path answered
        // above.
        songs.setUrl(api + "/users/42/songs");
        UserProfileBean profile = new UserProfileBean();
        profile.setTabs(Collections.singletonList(songs));

        // A bare FragmentActivity hosts the fragment in android.R.id.content. commitNow attaches
        // it at once, so its views exist before the wait starts.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductsFragment fragment = ProductsFragment.Companion.newInstance("42", "profile", "profile_page", "SONGS", profile, false, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Moon River") != null);

        assertNotNull("the song is listed", findShown(root, "Moon River"));
        assertNotNull("its artist shows", findShown(root, "Ann"));
        // The profile tab sits first, ahead of the single server tab, which puts the songs tab at
        // position 1.
        assertEquals("the songs tab is open, after the profile tab", 1, fragment.getPagerPosition());
        assertNotNull("the profile tab is first", findShown(root, activity.getString(com.melodi.android.melodi.R.string.profile)));
    }

    @Test
    public void theProfileTabShowsTheUserAndTheSectionsOfTheirCollection() throws Exception {
        // The reply's room_name, the online_users_count 3 (expected as "3 online") and the
        // playlist name are each asserted below.
        ApiServer.answer("GET", "/users/42/collection", 200,
                "{\"party\":{\"room_id\":7,\"room_name\":\"Friday Karaoke\",\"online_users_count\":3},"
                        + "\"play_list\":{\"list\":[{\"playlist_id\":5,\"name\":\"Road songs\"}],\"total\":1}}");
        AdvanceUserModel user = new AdvanceUserModel();
        user.userID = "42";
        user.signature = "Sings every night";
        UserProfileBean profile = new UserProfileBean();
        profile.setUser(user);
        // An empty tab list leaves only the profile tab.
        profile.setTabs(Collections.emptyList());

        // The controller is kept so the activity can be ended at the close of this test.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        ProductsFragment fragment = ProductsFragment.Companion.newInstance("42", "profile", "profile_page", "PROFILE", profile, false, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Road songs") != null);

        assertNotNull("the user's signature shows", findShown(root, "Sings every night"));
        assertNotNull("the party room shows", findShown(root, "Friday Karaoke"));
        assertNotNull("with its users online", findShown(root, "3 online"));
        assertNotNull("the playlist is listed", findShown(root, "Road songs"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theFavouritesTabListsTheRecordingsWithTheDayEachWasFavourited() throws Exception {
        // favorited_at is sent as a string of seconds, and views 12 is expected on screen as "12
        // plays".
        ApiServer.answer("GET", "/users/42/favorites", 200,
                "{\"recording_list\":[{\"recording\":{\"id\":\"r1\",\"views\":12,\"favorited_at\":\"1700049600\"},"
                        + "\"user\":{\"stage_name\":\"Mia\"},\"song\":{\"id\":\"s1\",\"title\":\"Blue Moon\"}}],\"total\":\"1\"}");
        TabBean favourites = new TabBean();
        favourites.setName("Favourites");
        favourites.setKey(TabType.FAVORITE);
        favourites.setCelltype(CellType.FAVORITE);
        favourites.setUrl(api + "/users/42/favorites");
        UserProfileBean profile = new UserProfileBean();
        profile.setTabs(Collections.singletonList(favourites));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductsFragment fragment = ProductsFragment.Companion.newInstance("42", "profile", "profile_page", "FAVORITE", profile, false, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Blue Moon") != null);

        assertNotNull("the singer shows", findShown(root, "Mia"));
        assertNotNull("with the plays", findShown(root, "12 plays"));
        // The expected day is the day on which favorited_at's seconds fall.
        assertNotNull("and the day it was favourited", findShown(root, "2023-11-15"));
    }

    @Test
    public void thePostsTabListsThePostsWithTheirPlaysAndRecommendMark() throws Exception {
        // recommend sits beside the recording, not inside it; views 5 is expected as a bare "5",
        // without the plays suffix that the favourites row uses.
        ApiServer.answer("GET", "/users/42/posts", 200,
                "{\"recording_list\":[{\"recording\":{\"id\":\"r3\",\"views\":5},\"recommend\":true,"
                        + "\"song\":{\"id\":\"s3\",\"title\":\"Summer Rain\"}}],\"total\":\"1\"}");
        TabBean posts = new TabBean();
        posts.setName("Posts");
        posts.setKey(TabType.POSTS);
        posts.setCelltype(CellType.POST);
        posts.setUrl(api + "/users/42/posts");
        UserProfileBean profile = new UserProfileBean();
        profile.setTabs(Collections.singletonList(posts));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductsFragment fragment = ProductsFragment.Companion.newInstance("42", "profile", "profile_page", "POSTS", profile, false, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Summer Rain") != null);

        assertNotNull("its plays show", findShown(root, "5"));
        // The recommend mark is found by the text of the recommend string resource.
        assertNotNull("and the recommend mark", findShown(root, activity.getString(com.melodi.android.melodi.R.string.recommend)));
    }
}
