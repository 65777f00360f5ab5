/*
 * Exercises the playlist square against ApiServer in two ways. The first test reads the square's
 * first category row from the /playlist/home answer, clicks its more action, and builds the
 * category page from the captured intent to check that it asks for module 7 and lists its
 * playlist. The second test starts logged out, then saves a user and counts /playlist/home
 * requests to see the square load again. tearDown ends the kept hosts and clears the saved user
 * with saveUser(null) before stopping the server.
 */
package com.lorrenia.quasato.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.Hosts;
import server.ApiServer;

/** The playlist square lists its categories from the API replacement; a category's More opens its page, which loads that module's playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlayListSquareTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        UserManager.saveUser(null);
        ApiServer.stop();
    }

    /**
     * Bounded poll of at most 300 rounds of a 10 ms sleep plus a main looper idle, about 3
     * seconds, returning silently on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theSquareListsCategoriesAndMoreOpensTheCategory() throws Exception {
        // Module 7 is the id the category page must later send as module_id=7.
        ApiServer.answer("GET", "/playlist/home", 200,
                "{\"items\":[{\"module_id\":7,\"module_name\":\"Love songs\",\"list\":[{\"playlist_id\":70,\"name\":\"Evening\",\"play_total\":3}]}]}");
        // The module answer holds playlist 71, "Slow ones", which is the name its first row must
        // show.
        ApiServer.answer("GET", "/playlist/home/module", 200,
                "{\"module_name\":\"Love songs\",\"items\":[{\"playlist_id\":71,\"name\":\"Slow ones\",\"play_total\":5}]}");
        Application app = RuntimeEnvironment.getApplication();

        PlayListSquareAc square = Hosts.keep(Robolectric.buildActivity(PlayListSquareAc.class).setup()).get();
        RecyclerView list = square.findViewById(R.id.rcc_celebrity);
        // Waits for adapter items and for laid-out children, because getChildAt(0) needs a bound
        // row.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("Love songs", ((TextView) row.findViewById(R.id.txt_recommend_title)).getText().toString());

        row.findViewById(R.id.txt_trend_recommend_action).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The check uses the activity the package manager resolves, not the intent's component, so
        // it holds however the intent names its target.
        assertEquals(PlayListCategoryDetailAc.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        PlayListCategoryDetailAc category = Hosts.keep(Robolectric.buildActivity(PlayListCategoryDetailAc.class, open).setup()).get();
        RecyclerView playlists = category.findViewById(R.id.rcc_celebrity);
        waitFor(() -> playlists.getChildCount() > 0);
        assertEquals("Slow ones", ((TextView) playlists.getChildAt(0).findViewById(R.id.tv_play_list_name)).getText().toString());
        // Some requests carry no query, hence the null check before contains.
        assertTrue("the category asked for module 7", ApiServer.INSTANCE.getReceived().stream()
                .anyMatch(r -> r.getQuery() != null && r.getQuery().contains("module_id=7")));
    }

    @Test
    public void aLoginReloadsTheSquare() throws Exception {
        // Starting with no saved user makes the later save a change of user.
        UserManager.saveUser(null);
        ApiServer.answer("GET", "/playlist/home", 200, "{\"items\":[]}");
        PlayListSquareAc square = Hosts.keep(Robolectric.buildActivity(PlayListSquareAc.class).setup()).get();
        // The first load gives one home request.
        waitFor(() -> homeRequests() == 1);
        assertEquals(1, homeRequests());

        UserModel me = new UserModel();
        me.userID = "5";
        UserManager.saveUser(me);
        // Saving the user, with no action on the screen, must cause the second load.
        waitFor(() -> homeRequests() == 2);
        assertEquals("the square loads again for the user who logged in", 2, homeRequests());
        square.finish();
    }

    private static long homeRequests() {
        // Counts received requests whose path ends with /playlist/home. The path
        // /playlist/home/module does not end that way, so module loads are not counted.
        return ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getPath().endsWith("/playlist/home")).count();
    }
}
