/*
 * Follows the singers deep link through two activities against ApiServer. The link must resolve to
 * the singers activity, which lists the labels from the library-artist answer. Clicking a label
 * must start the sorted singers activity, with the label's url as the actionUrl extra. That
 * captured intent then builds the sorted page. The sorted page requests the relative URL and lists
 * both singers from the answer.
 */
package com.lorrenia.quasato.feature.sing.activity;

import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLinks;
import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The song library's singers link opens the singers page, which lists the singer categories from
 * the API replacement; a tapped category opens the sorted singers page, which loads that
 * category's singers from its link and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class SingersActivityTest {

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
    public void aSingerCategoryListsItsSingers() throws Exception {
        // The response is a JSON array with one object, and the label's url is a relative path.
        // That same path is registered below and expected back unchanged in the actionUrl extra.
        ApiServer.answer("GET", "/feeds/sing/library/artist", 200,
                "[{\"artists\":[],\"labels\":[{\"id\":\"rock\",\"text\":\"Rock singers\",\"url\":\"/sing/artists/rock\"}]}]");
        ApiServer.answer("GET", "/sing/artists/rock", 200,
                "{\"artist_list\":[{\"id\":\"7\",\"name\":\"Ann Rock\",\"first_letter\":\"A\"},"
                        + "{\"id\":\"8\",\"name\":\"Bo Stone\",\"first_letter\":\"B\"}]}");
        // The package is set so the link can only resolve inside this app; the assertion then
        // checks the manifest routes it to SingersActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinks.Companion.getArtistsUrl(0)))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("the link opens the singers page", SingersActivity.class.getName(),
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        SingersActivity singers = Hosts.keep(Robolectric.buildActivity(SingersActivity.class, link).setup()).get();
        View root = singers.getWindow().getDecorView();
        Screens.waitFor(root, () -> find(root, "Rock singers") != null);
        View label = find(root, "Rock singers");
        assertNotNull("the singer category is listed", label);
        // Climbs to the nearest clickable ancestor, since the label's text view need not be the
        // view that handles taps. The climb stops at the top if none is clickable.
        while (!label.isClickable() && label.getParent() instanceof View) {
            label = (View) label.getParent();
        }
        label.performClick();
        // Runs what the click posted on the main looper, so any started activity is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(singers).getNextStartedActivity();
        assertNotNull("the category opens the sorted singers", next);
        assertEquals(SortSingersActivity.class.getName(), next.getComponent().getClassName());
        // The relative url from the label is passed on as given, without a host added.
        assertEquals("/sing/artists/rock", next.getStringExtra("actionUrl"));
        // The intent taken from the first page builds the second, so the sorted page gets exactly
        // the extras the first one sent.
        SortSingersActivity sorted = Hosts.keep(Robolectric.buildActivity(SortSingersActivity.class, next).setup()).get();
        View list = sorted.getWindow().getDecorView();
        Screens.waitFor(list, () -> find(list, "Bo Stone") != null);
        // Waiting for Bo Stone, the last singer, ensures the category's path was requested before
        // lastTo is read.
        assertNotNull("the category's singers were asked for", ApiServer.lastTo("/sing/artists/rock"));
        assertNotNull(find(list, "Ann Rock"));
        assertNotNull(find(list, "Bo Stone"));
    }
}
