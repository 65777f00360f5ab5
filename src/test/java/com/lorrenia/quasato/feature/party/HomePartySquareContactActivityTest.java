/*
 * Drives the contacts page under Robolectric. Each test stubs endpoints with ApiServer.answer and
 * sends the link through TheRouter from a bare host activity. It then checks that the package
 * manager resolves the started intent to HomePartySquareContactActivity and builds that activity
 * from the same intent. The first test follows tabs, the selected tab, the room request and a
 * click through to a room; the second follows the toast and warning for a server refusal, then for
 * a stopped server. ApiServer is started before every test and stopped after it.
 */
package com.lorrenia.quasato.feature.party;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.therouter.TheRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The party square's more (`sm://social_relation_room` with the social type, as the party tab opens it through TheRouter)
 * resolves to the contacts page: its tabs come from the API replacement, the link's type is the tab shown, and that
 * tab lists its rooms; a room opens its party room's link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePartySquareContactActivityTest {

    /**
     * Held in a field so closePage can tear the page down even when an assertion fails midway; it
     * stays null until a test builds the page.
     */
    private ActivityController<HomePartySquareContactActivity> page;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void closePage() {
        // Null when a test failed before building the page; pause, stop and destroy follow the
        // lifecycle order so the page's callbacks run before the server goes away.
        if (page != null) page.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void theSquaresMoreOpensTheContactsOnTheLinksTab() throws Exception {
        ApiServer.answer("GET", "/ktv/get-more-tabs", 200, "{\"dm_error\":0,\"data\":{\"default_tab\":\"history\",\"more_tab_list\":["
                + "{\"tab_index\":\"history\",\"tab_name\":\"History\"},{\"tab_index\":\"friend\",\"tab_name\":\"Friends\"}]}}");
        ApiServer.answer("GET", "/ktv/social-content", 200, "{\"dm_error\":0,\"data\":{\"social_type\":\"friend\",\"list\":["
                + "{\"room_id\":42,\"room_type\":0,\"suggest_reason\":\"Your friend is here\",\"user_info\":{\"id\":\"8\",\"stage_name\":\"Zoe\"}}]}}");
        // The plain activity is only a navigation source: Robolectric records the intent it starts
        // instead of launching it, and the test reads that intent back below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // From Java the fillParams lambda must return kotlin.Unit; a negative request code makes
        // the start behave as a plain startActivity, with no result expected.
        TheRouter.INSTANCE.build("sm://social_relation_room").fillParams(extras -> {
            extras.putString("social_type", "friend");
            return kotlin.Unit.INSTANCE;
        }).navigation(host, -1);
        Intent link = shadowOf(host).getNextStartedActivity();
        // Resolving through the package manager checks how the manifest maps the link, not only
        // the intent's component.
        ResolveInfo resolved = host.getPackageManager().resolveActivity(link, 0);
        assertEquals(HomePartySquareContactActivity.class.getName(), resolved.activityInfo.name);
        // Building from the same intent hands the page the extras the router filled in; setup runs
        // it through create, start and resume.
        page = Robolectric.buildActivity(HomePartySquareContactActivity.class, link).setup();
        View root = page.get().getWindow().getDecorView();

        // Rows arrive asynchronously from the stubbed server, so the test waits until the name
        // "Zoe" appears anywhere in the window before it inspects the pager.
        waitFor(root, () -> find(root, "Zoe") != null);
        ViewPager pager = page.get().findViewById(com.melodi.android.melodi.R.id.party_contact_pager);
        assertEquals("the server's tabs", 2, pager.getAdapter().getCount());
        assertEquals("Friends", pager.getAdapter().getPageTitle(1).toString());
        // The server lists history first and names it the default, so index 1 (friend) can only
        // come from the link's social_type.
        assertEquals("the link's type is the tab shown", 1, pager.getCurrentItem());
        // Matches by path suffix and a query substring; String.valueOf turns a missing query into
        // "null", so a request without one fails to match instead of throwing.
        assertTrue("the link's tab asks for its rooms (the other tab's page may ask after it)", ApiServer.INSTANCE.getReceived().stream()
                .anyMatch(r -> r.getPath().endsWith("/ktv/social-content") && String.valueOf(r.getQuery()).contains("tab=friend")));
        assertNotNull(find(root, "Your friend is here"));

        // Climbs from the name's text view to the RecyclerView's direct child, which is the row
        // holding the click listener.
        View row = find(root, "Zoe");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent room = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull("the room opens", room);
        // The stubbed room_id 42 must be carried into the room link that opens.
        assertTrue(room.getDataString(), room.getDataString().contains("42"));
    }

    @Test
    public void aRefusalAndALostConnectionShowTheWarningWithTheirOwnMessages() throws Exception {
        // An HTTP 200 with a non-zero dm_error: the refusal travels in the body, and its error_msg
        // is the text the toast must show.
        ApiServer.answer("GET", "/ktv/get-more-tabs", 200, "{\"dm_error\":2001,\"error_msg\":\"Contacts are resting\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No fillParams here, so the link carries no social type.
        TheRouter.INSTANCE.build("sm://social_relation_room").navigation(host, -1);
        page = Robolectric.buildActivity(HomePartySquareContactActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        View root = page.get().getWindow().getDecorView();
        // The text of string mb, which findShown must locate as a shown view on failure.
        String warning = page.get().getString(com.lorrenia.quasato.shared.resource.R.string.mb);

        // The toast comes after an asynchronous request, so the test polls until its text matches.
        waitFor(root, () -> "Contacts are resting".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("the refusal's own message", "Contacts are resting", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNotNull("a refusal is the warning, not the empty list", findShown(root, warning));

        // The connectivity manager reports an internet-capable active network, so the retry does
        // send its request; stopping the server next makes that request fail on the connection
        // rather than by a refusal.
        android.net.ConnectivityManager connectivity = page.get().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        ApiServer.stop();
        View retry = null;
        // Starts at the shown warning text and climbs one parent at a time until clickable finds a
        // shown view with a click listener somewhere beneath it.
        for (View at = findShown(root, warning); retry == null; at = (View) at.getParent()) retry = clickable(at);
        retry.performClick();
        // The text of string ML, which the second toast must show instead of the exception's
        // message.
        String lost = page.get().getString(com.lorrenia.quasato.shared.resource.R.string.ML);
        waitFor(root, () -> lost.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("a lost connection says so, not the exception's text", lost, String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The warning stays on screen after the second failure as well.
        assertNotNull(findShown(root, warning));
    }

    /** The warning's retry: the first shown view under view that takes clicks. */
    private static View clickable(View view) {
        // Depth-first, with the parent checked before its children; isShown checks every ancestor,
        // so no view inside a hidden subtree can be returned.
        if (view.isShown() && view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Null when nothing in the subtree qualifies, which makes the caller's loop try the next
        // parent up.
        return null;
    }
}
