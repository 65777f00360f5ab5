/*
 * Two tests open the new user's friend step through GuideSteps with the step pyml and wait until
 * the suggested people are listed. One test presses Next and checks that both suggestions are
 * followed in a single request for user 41 before the step closes. The other test marks the phone
 * as online, clicks the contacts finder and checks the link it starts and the activity that link
 * resolves to. Setup stubs /users/pymk with two people, and teardown ends the hosts and logs out
 * before stopping the server.
 */
package com.lorrenia.quasato.user.guide;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.lorrenia.quasato.connect.activity.ContactsFriendActivity;
import com.lorrenia.quasato.user.R;
import com.lorrenia.quasato.user.UserManager;
import host.Hosts;
import server.ApiServer;

/** The new user's friend step, as the guide's next step opens it: the people to follow, and the contacts finder. */
@RunWith(RobolectricTestRunner.class)
public class NuxGuideFriendsActivityTest {

    /**
     * The Robolectric application, used for the connectivity service and for resolving the link.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // Two suggestions, ids 71 and 72; the follow check expects both.
        ApiServer.answer("GET", "/users/pymk", 200,
                "{\"friends\":[{\"id\":\"71\",\"stage_name\":\"Quinn\"},{\"id\":\"72\",\"stage_name\":\"Rory\"}]}");
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    /** Opens the step as the guide does when the server names it next (pyml), for the new user 41. */
    private NuxGuideFriendsActivity open() throws Exception {
        NuxGuideFriendsActivity page = GuideSteps.open(NuxGuideFriendsActivity.class, "pyml");
        View root = page.getWindow().getDecorView();
        // Rory is the second suggestion, so finding it means the whole list is shown.
        waitFor(root, () -> findShown(root, "Rory") != null);
        return page;
    }

    @Test
    public void thePeopleSuggestedAreListedPickedAndFollowedOnNext() throws Exception {
        NuxGuideFriendsActivity page = open();
        View root = page.getWindow().getDecorView();
        assertNotNull("the first person suggested is listed", findShown(root, "Quinn"));
        // The suggestions are asked for with scene=nux in the query.
        assertTrue("the new user's suggestions were asked for", ApiServer.lastTo("/users/pymk").getQuery().contains("scene=nux"));

        // Next follows the listed people; nothing is deselected first, so both should be sent.
        root.findViewById(R.id.k).performClick();
        waitFor(root, page::isFinishing);
        // The body is form-encoded, so the brackets in target_ids[] are decoded before the text is
        // matched.
        String follow = java.net.URLDecoder.decode(ApiServer.lastTo("/users/41/multi_follow").getBody(), "UTF-8");
        // The request goes to the path of user 41, which GuideSteps saved as the current user.
        assertTrue(follow, follow.contains("target_ids[]=71") && follow.contains("target_ids[]=72"));
        assertTrue("the step closes once they are followed", page.isFinishing());
    }

    @Test
    public void theContactsFinderOpensTheContactsPageByItsLink() throws Exception {
        // The phone is online (the finder opens its page only then).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A capability object with NET_CAPABILITY_INTERNET is set on the active network, so the
        // finder's online check passes.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        NuxGuideFriendsActivity page = open();

        // R.id.o1 is the contacts finder entry.
        page.findViewById(R.id.o1).performClick();
        Intent link = shadowOf(page).getNextStartedActivity();
        // The started intent carries the link as its data, compared in its exact string form.
        assertEquals("sm://contacts_friend/?", String.valueOf(link.getData()));
        // The link must resolve within the app to ContactsFriendActivity.
        assertEquals(ContactsFriendActivity.class.getName(), link.resolveActivity(app.getPackageManager()).getClassName());
    }
}
