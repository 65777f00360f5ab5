/*
 * Opens the categories activity from its deep link and checks that the manifest resolves the link
 * to it. The classification-list answer has two groups, each with one category. The test waits for
 * the second group's category and asserts both the request and the group name. A click on the
 * category must start the category song list activity, with the category's id and name as extras.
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
 * The song library's categories link opens the categories page, which lists the category groups
 * from the API replacement; a tapped category opens its song list with the category's id.
 */
@RunWith(RobolectricTestRunner.class)
public class SongCategoriesActivityTest {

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
    public void theLinkListsTheCategoriesAndOpensOne() throws Exception {
        // Ids are JSON numbers here. The category with id 21 is later expected as the string "21"
        // in the category_id extra.
        ApiServer.answer("GET", "/sing/classification-list", 200,
                "{\"items\":[{\"id\":1,\"name\":\"Popular\",\"type\":2,\"infos\":[{\"id\":11,\"name\":\"Love songs\"}]},"
                        + "{\"id\":2,\"name\":\"Moods\",\"type\":2,\"infos\":[{\"id\":21,\"name\":\"Rainy day\"}]}]}");
        // The package restriction keeps resolution inside the app; the number given to the URL
        // helper is passed as is.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinks.Companion.getSingCategoriesUrl(18)))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("the link opens the categories page", SongCategoriesActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        SongCategoriesActivity activity = Hosts.keep(Robolectric.buildActivity(SongCategoriesActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        // Waits on the second group's category, which appears only after the whole response has
        // been bound.
        Screens.waitFor(root, () -> find(root, "Rainy day") != null);

        assertNotNull("the categories were asked for", ApiServer.lastTo("/sing/classification-list"));
        assertNotNull("the second group is listed", find(root, "Moods"));
        View category = find(root, "Rainy day");
        assertNotNull("its category is listed", category);
        // Climbs to the nearest clickable ancestor, because the text view showing the name need
        // not handle the tap itself.
        while (!category.isClickable() && category.getParent() instanceof View) {
            category = (View) category.getParent();
        }
        category.performClick();
        // Runs what the click posted on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a category opens its song list", next);
        assertEquals(CategorySongListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("category_id"));
        // The category's display name travels as actionTitle next to its id.
        assertEquals("Rainy day", next.getStringExtra("actionTitle"));
    }

}
