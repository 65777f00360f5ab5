/*
 * Two tests cover the family members page. One reaches it from the family home's members line,
 * checking that the family id travels from the home's link into the members request. The other
 * opens the page straight from the members link and long-presses a row, waiting for both the
 * remove-tip request and the toast that shows its answer. Each test registers its canned answers
 * before any page is built. The member helper builds the JSON of one member so both answers share
 * a shape. Pages built through Hosts.keep are ended in teardown before the server stops.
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.familylib.home.FamilyHomeNewActivity;
import host.Hosts;
import server.ApiServer;

/**
 * The family home's members line opens the family's members page by its link; the members of that
 * family load from the API replacement and each has a row with the member's name. The family's owner
 * long-presses a member to remove them: the page asks the API replacement what that means for the member.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersActivityTest {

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
    public void theHomesMembersLineListsTheFamilysMembers() throws Exception {
        // The home answer has no buttons and no tabs, so the members line is the only route the
        // test uses.
        ApiServer.answer("GET", "/family/home-v2", 200,
                "{\"family\":{\"family_id\":\"77\",\"family_name\":\"Night Singers\",\"member_num\":12},\"buttons\":[],\"tab_list\":[]}");
        // Two members, ids 5 and 6, each with role 3 from member(). The top-level role of 10 is
        // separate from theirs.
        ApiServer.answer("GET", "/family/members", 200,
                "{\"role\":10,\"items\":[" + member("5", "Ann") + "," + member("6", "Bo") + "]}");
        Application app = RuntimeEnvironment.getApplication();
        // openUrl returns true when the link was routed to a page.
        assertTrue(DeeplinkRouter.openUrl(app, "sm://family/home/?id=77"));
        FamilyHomeNewActivity home = Hosts.keep(Robolectric.buildActivity(FamilyHomeNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        View homeRoot = home.getWindow().getDecorView();
        // Waiting for the family name makes sure the home has loaded before its members line is
        // clicked.
        waitFor(homeRoot, () -> find(homeRoot, "Night Singers") != null);

        // The id is looked up by name at runtime rather than through a generated R field.
        View online = homeRoot.findViewById(app.getResources().getIdentifier("txt_online", "id", app.getPackageName()));
        // performClick returns true only when a click listener ran, so a line without a handler
        // fails here.
        assertTrue(online.performClick());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("the members line opens a page", intent);
        // The intent is resolved through the package manager, so the check holds whether it names
        // the class or carries a link that the manifest matches.
        assertEquals(FamilyMembersActivity.class.getName(),
                intent.resolveActivity(app.getPackageManager()).getClassName());
        FamilyMembersActivity page = Hosts.keep(Robolectric.buildActivity(FamilyMembersActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Bo") != null);

        ApiServer.Received request = ApiServer.lastTo("/family/members");
        assertNotNull(request);
        // The id 77 from the home's link reaches the members request. The query itself is the
        // failure message.
        assertTrue(request.getQuery(), request.getQuery().contains("family_id=77"));
        assertNotNull("the first member has a row", find(root, "Ann"));
        assertNotNull("the second member has a row", find(root, "Bo"));
    }

    @Test
    public void theOwnersLongPressOnAMemberAsksWhatRemovingThemMeans() throws Exception {
        ApiServer.answer("GET", "/family/members", 200,
                "{\"role\":10,\"items\":[" + member("5", "Ann") + "," + member("6", "Bo") + "]}");
        // The tip text given here is the text the toast must show.
        ApiServer.answer("POST", "/family/member/remove-tip", 200, "{\"tip\":\"Bo loses the family title\"}");
        Application app = RuntimeEnvironment.getApplication();
        // The members link opens the page directly, without the home in between.
        assertTrue(DeeplinkRouter.openUrl(app, "sm://family/members/?id=77"));
        FamilyMembersActivity page = Hosts.keep(Robolectric.buildActivity(FamilyMembersActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Bo") != null);

        // Walks up from Bo's name to the RecyclerView's child, the row that takes the long press.
        View row = find(root, "Bo");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // performLongClick returns true only when a long-click listener consumed it.
        assertTrue("the owner's long press is taken", row.performLongClick());
        // Both the request and the toast are awaited, because the toast can only follow the answer
        // to the request.
        waitFor(root, () -> ApiServer.lastTo("/family/member/remove-tip") != null
                && "Bo loses the family title".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ApiServer.Received request = ApiServer.lastTo("/family/member/remove-tip");
        assertNotNull(request);
        // Bo's id 6 must appear in the body as a JSON string, quoted.
        assertTrue(request.getBody(), request.getBody().contains("\"user_id\":\"6\""));
        assertEquals("Bo loses the family title", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Ann's row still shows, so the tip does not replace the list.
        assertNotNull("the list stays shown", findShown(root, "Ann"));
    }

    private static String member(String id, String name) {
        // The id and name are inserted as they are, so they must hold no quote or backslash for
        // the JSON to stay valid. The role is always 3, named Member.
        return "{\"user\":{\"id\":\"" + id + "\",\"name\":\"" + name + "\"},\"role\":{\"role\":3,\"name\":\"Member\"}}";
    }
}
