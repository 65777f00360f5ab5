/*
 * Checks two friendship-area deep links at the router level and then one page's first load. The
 * first test builds each link with the DeepLinks helpers and opens it through DeeplinkRouter on
 * the application context. It reads each started intent back from the application's shadow to
 * check the resolved activity and its extras. The second test gives the API replacement a canned
 * token list and opens the love space page from the routed intent. It waits until the token's
 * count text is shown, then checks that the request carried both user ids.
 */
package com.lorrenia.quasato.feature.friendship;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.feature.friendship.lovespace.LoveSpaceActivity;
import host.Hosts;
import server.ApiServer;

/** The friendship link (a profile's friendship row) and the love space link (a profile's intimate icon) open their pages for the users they name. */
@RunWith(RobolectricTestRunner.class)
public class FriendShipLinksTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void theFriendshipAndLoveSpaceLinksOpenTheirPagesForTheirUsers() {
        Context app = RuntimeEnvironment.getApplication();
        // The router returns true for a link it handled; passing null for the last two arguments
        // checks that the friendship link opens with only a user id.
        assertTrue(DeeplinkRouter.open(app, DeepLinks.Companion.getFriendshipUrl("7", null, null)));
        // The router started the page from the application context, so the intent is read from the
        // application's shadow and not from an activity's.
        Intent friendship = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendShipActivity.class.getName(), friendship.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("7", friendship.getStringExtra("userId"));

        assertTrue(DeeplinkRouter.open(app, DeepLinks.getLoveSpaceUrl("7", "8", "profile_friendship_icon")));
        Intent loveSpace = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoveSpaceActivity.class.getName(), loveSpace.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("7", loveSpace.getStringExtra("uid1"));
        assertEquals("8", loveSpace.getStringExtra("uid2"));
        assertEquals("profile_friendship_icon", loveSpace.getStringExtra("source"));
    }

    @Test
    public void theLoveSpacePageShowsThePairsIntimateTokens() throws Exception {
        ApiServer.start();
        try {
            ApiServer.reset();
            // reset clears earlier canned answers before this one is registered; the body gives
            // one token whose owned_num, x3, is the text the test waits for.
            ApiServer.answer("GET", "/intimacy/space/tokens", 200,
                    "{\"tokens\":[{\"id\":1,\"owned_num\":\"x3\",\"in_use\":true,\"last_time\":0}]}");
            Context app = RuntimeEnvironment.getApplication();
            DeeplinkRouter.open(app, DeepLinks.getLoveSpaceUrl("7", "8", "profile_friendship_icon"));
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The page is kept through Hosts, whose endAll runs after each test, and is not
            // destroyed here.
            View root = Hosts.keep(Robolectric.buildActivity(LoveSpaceActivity.class, opened).setup()).get().getWindow().getDecorView();
            // The tokens arrive after setup returns, so the assertions only follow once waitFor
            // sees the count on screen.
            waitFor(root, () -> findShown(root, "x3") != null);
            assertNotNull("the token's count is shown", findShown(root, "x3"));
            // Requests.asked gets the path and both query parts, checking that the ids 7 and 8
            // were sent as uid1 and uid2.
            assertTrue("the pair's tokens were asked for", host.Requests.asked("/intimacy/space/tokens", "uid1=7", "uid2=8"));
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running for
            // later tests.
            ApiServer.stop();
        }
    }
}
