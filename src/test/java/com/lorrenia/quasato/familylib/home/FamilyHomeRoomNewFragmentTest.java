package com.lorrenia.quasato.familylib.home;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
 * A member's family home shows the family's buttons; the rooms button (a link back to this family's
 * home asking for the rooms dialog) opens the family's rooms, which load from the API replacement;
 * a family with no room gets the create button, whose tap opens the party-create link.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeRoomNewFragmentTest {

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
    public void theRoomsButtonOpensTheRoomsAndAnEmptyListOffersToCreateOne() throws Exception {
        // role_id 1 makes the viewer a member, which is what shows the buttons; the Rooms deeplink
        // reopens this family with show_room_dialog=true.
        ApiServer.answer("GET", "/family/home-v2", 200,
                "{\"family\":{\"family_id\":\"77\",\"family_name\":\"Night Singers\",\"member_num\":12,\"role\":{\"role_id\":1}},"
                        + "\"buttons\":[{\"text\":\"Rooms\",\"deeplink\":\"sm://family/home/?id=77&show_room_dialog=true\"}],\"tab_list\":[]}");
        // An empty rooms list is the case that shows the create button.
        ApiServer.answer("GET", "/ktv/family-home-room", 200, "{\"data\":{\"rooms\":[]}}");
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.openUrl(app, "sm://family/home/?id=77");
        Intent intent = shadowOf(app).getNextStartedActivity();
        FamilyHomeNewActivity activity = Hosts.keep(Robolectric.buildActivity(FamilyHomeNewActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Rooms") != null);

        TextView rooms = findShown(root, "Rooms");
        assertNotNull("a member's home shows the family's buttons", rooms);
        rooms.performClick();
        // A one-element array lets the lambda store the fragment it finds, since a lambda cannot
        // assign a local variable.
        FamilyHomeRoomNewFragment[] dialog = new FamilyHomeRoomNewFragment[1];
        waitFor(root, () -> (dialog[0] = roomsOf(activity)) != null);
        assertNotNull("the rooms button opens the rooms", dialog[0]);
        // The rooms dialog has its own window, so it is searched from that window's decor view,
        // not the activity's.
        View dialogRoot = dialog[0].getDialog().getWindow().getDecorView();
        // Waiting also for a height above 0 makes sure the dialog has been laid out before the
        // size check below.
        waitFor(dialogRoot, () -> find(dialogRoot, "btnCreate") != null && dialogRoot.getHeight() > 0);

        assertTrue(ApiServer.lastTo("/ktv/family-home-room").getQuery().contains("family_id=77"));
        TextView create = findShown(dialogRoot, "btnCreate");
        assertTrue("a family with no room gets the create button", create != null && create.getHeight() > 0);
        create.performClick();
        Intent created = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the create button opens a page", created);
        assertEquals("sm://parties/create", created.getDataString());
    }

    /**
     * Looks one level down, through each top-level fragment's child fragment manager, because the
     * rooms dialog is shown as a child of a home fragment. Returns null when none is present yet.
     */
    private static FamilyHomeRoomNewFragment roomsOf(FamilyHomeNewActivity activity) {
        for (Fragment home : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : home.getChildFragmentManager().getFragments()) {
                if (child instanceof FamilyHomeRoomNewFragment) return (FamilyHomeRoomNewFragment) child;
            }
        }
        return null;
    }
}
