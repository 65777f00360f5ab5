/*
 * Two tests open the new user's contacts step through GuideSteps with the step location_friends.
 * One test registers a fake contacts provider and grants READ_CONTACTS. It then checks that the
 * phone's contact is uploaded, that the friend on the app and the invitable contact are listed,
 * and that Next opens the step the POST /nux answer named. The other test leaves the permission
 * ungranted, declines the dialog the page raises and checks that nothing was uploaded. Setup
 * registers answers for /nux, the guest contacts and the friending contacts, and teardown ends the
 * hosts and logs out before stopping the server.
 */
package com.lorrenia.quasato.user.guide;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.lorrenia.quasato.connect.activity.FindFriendOptionsTest;
import com.lorrenia.quasato.user.R;
import com.lorrenia.quasato.user.UserManager;
import host.Hosts;
import server.ApiServer;

/** The new user's contacts step, as the guide opens it for the step location_friends. */
@RunWith(RobolectricTestRunner.class)
public class NuxGuideContactsActivityTest {

    /**
     * The Robolectric application, used to grant permissions and to read string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // The next step is named pyml, which the guide maps to NuxGuideFriendsActivity, as both
        // tests assert.
        ApiServer.answer("POST", "/nux", 200, "{\"next\":\"pyml\"}");
        ApiServer.answer("GET", "/contacts/guest", 200, "{\"friends\":[]}");
        // One friend already on the app, Dora, and a total of one.
        ApiServer.answer("GET", "/friending/contacts", 200,
                "{\"inside_user_list\":[{\"id\":\"31\",\"name\":\"Dora\",\"stage_name\":\"Dora\",\"is_following\":false}],\"total_friends_num\":1}");
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    /**
     * Only POSTs to a path ending in /contacts count as uploads, so the GET to /friending/contacts
     * is left out.
     */
    private static java.util.stream.Stream<ApiServer.Received> uploads() {
        return ApiServer.INSTANCE.getReceived().stream().filter(r -> r.getMethod().equals("POST") && r.getPath().endsWith("/contacts"));
    }

    @Test
    public void thePhonesContactsAreUploadedAndTheFriendsOnTheAppListed() throws Exception {
        // The provider class from FindFriendOptionsTest answers queries under the
        // com.android.contacts authority, so the page reads its rows as the phone's contacts.
        Robolectric.setupContentProvider(FindFriendOptionsTest.Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        NuxGuideContactsActivity page = GuideSteps.open(NuxGuideContactsActivity.class, "location_friends");
        View root = page.getWindow().getDecorView();
        // Waits for both the friend on the app and the phone contact, because they come from
        // separate sources.
        waitFor(root, () -> findShown(root, "Dora") != null && findShown(root, "Dora Phone") != null);
        assertNotNull("the friend on the app is listed", findShown(root, "Dora"));

        // The /nux request body names the current step, location_friends, when the page asks for
        // the next one.
        assertTrue("the step after this one was asked for", ApiServer.lastTo("/nux").getBody().contains("location_friends"));
        // The number is the one the fake provider holds, found in at least one upload body.
        assertTrue("the phone's contact was sent", uploads().anyMatch(r -> r.getBody().contains("555 0101 22")));
        assertNotNull("the contact not on the app is offered for an invite", findShown(root, "Dora Phone"));

        // R.id.k is the button that goes on to the next step.
        root.findViewById(R.id.k).performClick();
        assertEquals("Next opens the step the server named", NuxGuideFriendsActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The step finishes as it hands over.
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutThePermissionThePageAsksFirstAndNotNowGoesOn() throws Exception {
        // Neither the provider nor the permission is set up here, so the page has to ask first.
        NuxGuideContactsActivity page = GuideSteps.open(NuxGuideContactsActivity.class, "location_friends");
        View root = page.getWindow().getDecorView();
        // The request for permission shows as a dialog, so the test waits until one exists.
        waitFor(root, () -> ShadowDialog.getLatestDialog() != null);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's decline button is found by the text of string O.
        findShown(dialog, app.getString(R.string.O)).performClick();
        assertEquals("declining opens the next step", NuxGuideFriendsActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Zero matching POSTs, so declining skipped the contact upload.
        assertEquals("nothing was uploaded", 0, uploads().count());
    }
}
