/*
 * Opens a family home through its deep link, with canned answers for the home and its album list,
 * and checks the album tab's rows and what a tap on one does. The home answer declares a single
 * Album tab, and the album answer allows creating and gives two albums, the second without a
 * count. The test waits for the second album's name, then reaches each row by walking up from its
 * name with rowOf to the RecyclerView's child. The server is started and reset before the test and
 * stopped after Hosts.endAll.
 */
package com.lorrenia.quasato.familylib.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.familylib.FamilyAlbumDetailActivity;
import com.lorrenia.quasato.familylib.home.FamilyHomeNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeeplinkRouter;
import host.Hosts;
import server.ApiServer;

/**
 * A family home's album tab lists the family's albums from the API replacement (name and photo
 * count), with the create-album button for a user who may create one; a tapped album opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyAlbumPreviewFragmentTest {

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
    public void theAlbumTabListsTheAlbumsAndOpensOne() throws Exception {
        // The home answer lists only the Album tab, so that tab's list is the one read below.
        ApiServer.answer("GET", "/family/home-v2", 200,
                "{\"family\":{\"family_id\":\"77\",\"family_name\":\"Night Singers\",\"member_num\":12,\"role\":{\"role_id\":1}},"
                        + "\"buttons\":[],\"tab_list\":[{\"key\":\"Album\",\"name\":\"Albums\"}]}");
        // Album 5 has a count of 12. Album 6 has no count field, which the check for 0 relies on.
        ApiServer.answer("GET", "/family/album/list", 200,
                "{\"can_create\":true,\"albums\":[{\"album_id\":5,\"name\":\"Summer trip\",\"count\":12},"
                        + "{\"album_id\":6,\"name\":\"Winter show\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The router does not open the page itself. It leaves a started intent on the
        // application's shadow, which the next line takes.
        DeeplinkRouter.openUrl(app, "sm://family/home/?id=77");
        Intent intent = shadowOf(app).getNextStartedActivity();
        FamilyHomeNewActivity activity = Hosts.keep(Robolectric.buildActivity(FamilyHomeNewActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // Waiting for the last album's name means both rows are bound before they are inspected.
        waitFor(root, () -> find(root, "Winter show") != null);

        // The id 77 from the link is passed on to the album request's query.
        assertTrue(ApiServer.lastTo("/family/album/list").getQuery().contains("family_id=77"));
        View summer = rowOf(find(root, "Summer trip"));
        View winter = rowOf(find(root, "Winter show"));
        assertNotNull("the album's photo count shows", findShown(summer, "12"));
        // Winter show's answer has no count, so its row falls back to 0.
        assertNotNull("an album without a count shows 0", findShown(winter, "0"));
        // The create button shows because the answer sets can_create to true.
        assertNotNull("the user may create an album", findShown(root, "+"));

        // The whole row is clicked, as a user's tap on the item would be.
        summer.performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a tapped album opens a page", album);
        assertEquals(FamilyAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
    }

    /**
     * Walks up the parents until the parent is a RecyclerView and returns that item view. The view
     * must lie inside a RecyclerView. Otherwise the walk reaches the window's root, whose parent
     * is not a View, and the cast throws. A null view throws at once.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
