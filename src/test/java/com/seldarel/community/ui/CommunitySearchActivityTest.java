/*
 * Tests the community search page opened from its deep link: typing a keyword brings up an instant
 * suggestion, and tapping it lists the communities found. The test drives the page with its own
 * settle loop, which idles the looper, lays out and sleeps, and with a local text finder that
 * skips the edit field. It checks that a community search request carried the picked keyword.
 */
package com.seldarel.community.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import server.ApiServer;

/**
 * The community search link opens the search page: a typed keyword brings its instant suggestions
 * from the API replacement, and a tapped suggestion lists the communities found for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunitySearchActivityTest {

    /**
     * Reset after start clears answers and recorded requests left by an earlier test.
     */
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
    public void suggestionLeadsToTheCommunitiesFound() throws Exception {
        // The instant answer offers "duets" for the typed "du", so the search request made after
        // the tap must carry the suggestion, not the typed text.
        ApiServer.answer("GET", "/search/instant/community", 200, "{\"data\":[\"duets\"]}");
        ApiServer.answer("GET", "/search/community", 200,
                "{\"items\":[{\"community_id\":7,\"title\":\"Duet Lovers\",\"member_num\":12}]}");
        // The link is limited to this app's package, so resolving it checks this manifest's own
        // deep link filter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sm://community/search?type=recommend"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the search link resolves",
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        // The "type" value is also put as an extra alongside the link's query parameter before the
        // activity is built.
        CommunitySearchActivity page = Hosts.keep(Robolectric.buildActivity(CommunitySearchActivity.class, link.putExtra("type", "recommend"))
                .setup()).get();
        View root = page.getWindow().getDecorView();
        // Sixty rounds give the page time to finish its start work before any input.
        settle(root, 60);

        EditText edit = page.findViewById(com.melodi.android.melodi.R.id.search_edit);
        edit.setText("du");
        TextView suggestion = null;
        // Up to 300 single rounds, about 10 ms each, leave time for the instant suggestion
        // request; the loop stops as soon as "duets" is found.
        for (int i = 0; i < 300 && (suggestion = find(root, "duets")) == null; i++) settle(root, 1);
        assertNotNull("the keyword's suggestion is listed", suggestion);

        ((View) suggestion.getParent()).performClick();
        // The same bounded wait is used for the search results after the suggestion is tapped.
        TextView found = null;
        for (int i = 0; i < 300 && (found = find(root, "Duet Lovers")) == null; i++) settle(root, 1);
        assertNotNull("the suggestion's search lists its community", found);
        boolean askedWithKeyword = false;
        // Every recorded request is scanned, and any community search whose query has
        // keyword=duets sets the flag; the null check covers requests without a query string.
        for (ApiServer.Received r : ApiServer.INSTANCE.getReceived()) {
            if (r.getPath().endsWith("/search/community") && r.getQuery() != null && r.getQuery().contains("keyword=duets")) {
                askedWithKeyword = true;
            }
        }
        assertTrue("the search is asked for the picked keyword", askedWithKeyword);
    }

    /**
     * Each round runs pending main-looper tasks, lays the window out at 1080 by 1920 so visibility
     * and sizes hold, then sleeps 10 ms so work on other threads can progress.
     */
    private static void settle(View root, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search that returns the first shown TextView, in child order, whose text equals
     * the given string. EditText is skipped so that typed text is never taken for a listed result.
     * It returns null when nothing matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
