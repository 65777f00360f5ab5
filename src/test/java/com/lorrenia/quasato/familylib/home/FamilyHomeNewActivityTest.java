/*
 * Opens the family home through DeeplinkRouter the way the family square does. Each test takes the
 * intent the router started on the application and builds FamilyHomeNewActivity from it. The
 * ApiServer answer for home-v2 decides which case is shown: the family name, a member's
 * announcement through role and desc, no announcement, or a visitor's More families. The last test
 * follows the started intent into TrendFamilySquareAc and answers its tab list and tab content
 * too.
 */
package com.lorrenia.quasato.familylib.home;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.activity.TrendFamilySquareAc;
import host.Hosts;
import server.ApiServer;

/**
 * A family's home link, as the family square opens it, resolves to the family home page, which
 * loads that family's home from the API replacement and shows its name; a member's home shows the
 * family's announcement, which a tap opens in a dialog, and a family without one shows no announcement;
 * a visitor's More families opens the family square's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeNewActivityTest {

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
    public void loadsTheFamilysHome() throws Exception {
        // The answer's family_id matches the link's id=77, and its family_name is what the page
        // must show.
        ApiServer.answer("GET", "/family/home-v2", 200,
                "{\"family\":{\"family_id\":\"77\",\"family_name\":\"Night Singers\",\"member_num\":12},\"buttons\":[],\"tab_list\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        // openUrl returns true when the router handles the link; the activity it starts is read
        // from the application's shadow.
        assertTrue(DeeplinkRouter.openUrl(app, "sm://family/home/?id=77"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // The intent is resolved through the package manager, so the link must map to
        // FamilyHomeNewActivity via the manifest, not only by an explicit class.
        assertEquals(FamilyHomeNewActivity.class.getName(),
                intent.resolveActivity(app.getPackageManager()).getClassName());
        FamilyHomeNewActivity activity = Hosts.keep(Robolectric.buildActivity(FamilyHomeNewActivity.class, intent)
                .setup()).get();
        View root = activity.getWindow().getDecorView();
        // Only idles and sleeps; nothing here needs a layout pass, since the name is read straight
        // from its TextView.
        for (int i = 0; i < 500 && find(root, "Night Singers") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        ApiServer.Received request = ApiServer.lastTo("/family/home-v2");
        assertNotNull(request);
        // The id from the link must reach home-v2 as the family_id parameter.
        assertTrue(request.getQuery(), request.getQuery().contains("family_id=77"));
        assertEquals("the family's name is shown", "Night Singers",
                ((TextView) activity.findViewById(com.melodi.android.melodi.R.id.txt_family_name)).getText().toString());
    }

    @Test
    public void aMembersHomeShowsTheAnnouncementWhichATapOpens() throws Exception {
        // role_id 1 makes this home a member's home, and desc is the announcement text expected on
        // the page and in the dialog.
        ApiServer.answer("GET", "/family/home-v2", 200,
                "{\"family\":{\"family_id\":\"77\",\"family_name\":\"Night Singers\",\"desc\":\"Karaoke on Fridays\","
                        + "\"role\":{\"role_id\":1}},\"buttons\":[],\"tab_list\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.openUrl(app, "sm://family/home/?id=77");
        FamilyHomeNewActivity activity = Hosts.keep(Robolectric.buildActivity(FamilyHomeNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Karaoke on Fridays") != null);

        TextView announcement = findShown(root, "Karaoke on Fridays");
        // A height above 0 means the announcement was laid out and is visible, not just present in
        // the tree. The click below goes to its parent row, which holds the tap handler.
        assertTrue("the announcement shows", announcement != null && announcement.getHeight() > 0);
        ((View) announcement.getParent()).performClick();
        // ShadowDialog records the most recently shown dialog, which must be the announcement's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a tapped announcement opens in a dialog", dialog);
        View dialogRoot = dialog.getWindow().getDecorView();
        waitFor(dialogRoot, () -> find(dialogRoot, "Karaoke on Fridays") != null);
        assertNotNull(find(dialogRoot, "Karaoke on Fridays"));
    }

    @Test
    public void aVisitorsMoreFamiliesOpensTheFamilySquare() throws Exception {
        // No role in this answer, so the page is shown as to a visitor, which is what offers More
        // families.
        ApiServer.answer("GET", "/family/home-v2", 200,
                "{\"family\":{\"family_id\":\"77\",\"family_name\":\"Night Singers\"},\"buttons\":[],\"tab_list\":[]}");
        // The square's single tab points at the recommend list, which the next answer supplies.
        ApiServer.answer("GET", "/family/square", 200,
                "{\"tab_lists\":[{\"name\":\"Recommended\",\"url\":\"/api/family/square/recommend\"}]}");
        ApiServer.answer("GET", "/family/square/recommend", 200,
                "{\"items\":[{\"family_id\":\"f1\",\"family_name\":\"Morning Choir\",\"member_num\":3,\"max_member_num\":50}]}");
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.openUrl(app, "sm://family/home/?id=77");
        FamilyHomeNewActivity home = Hosts.keep(Robolectric.buildActivity(FamilyHomeNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        View root = home.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "More families") != null);

        findShown(root, "More families").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Like the home link, the square page is reached by manifest resolution of the started
        // intent.
        assertEquals(TrendFamilySquareAc.class.getName(), next.resolveActivity(app.getPackageManager()).getClassName());
        TrendFamilySquareAc square = Hosts.keep(Robolectric.buildActivity(TrendFamilySquareAc.class, next).setup()).get();
        View squareRoot = square.getWindow().getDecorView();
        // "Morning Choir" comes from the recommend list, so seeing it shows the tab's own request
        // was made and rendered.
        waitFor(squareRoot, () -> findShown(squareRoot, "Morning Choir") != null);
        assertNotNull("the square's tab", findShown(squareRoot, "Recommended"));
    }

    @Test
    public void aFamilyWithNoAnnouncementShowsNone() throws Exception {
        // A member's home (role_id 1) with no desc field.
        ApiServer.answer("GET", "/family/home-v2", 200,
                "{\"family\":{\"family_id\":\"77\",\"family_name\":\"Night Singers\",\"role\":{\"role_id\":1}},"
                        + "\"buttons\":[],\"tab_list\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.openUrl(app, "sm://family/home/?id=77");
        FamilyHomeNewActivity activity = Hosts.keep(Robolectric.buildActivity(FamilyHomeNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Night Singers") != null);

        // isShown is false when the view or any ancestor is not visible, so this checks that the
        // row is hidden, not merely empty.
        assertFalse("no announcement row", activity.findViewById(com.melodi.android.melodi.R.id.txt_announcement).isShown());
    }
}
