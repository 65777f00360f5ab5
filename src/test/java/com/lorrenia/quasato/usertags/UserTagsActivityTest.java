/*
 * Tests that DeeplinkRouter opens the user tags page from DeepLinks' tags URL. The tags are JSON
 * encoded with StringUtils2 into the link. The started intent is resolved through the package
 * manager and the page is built from it. The page is then laid out at 1080 by 1920 and checked for
 * both tag texts before tv_close finishes it. The tree search is TopicMembersActivityTest.find.
 */
package com.lorrenia.quasato.usertags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorrenia.quasato.core.toolkit.StringUtils2;
import com.lorrenia.quasato.trend.subpage.TopicMembersActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import host.Hosts;

/** A profile's tags open the user tags page by its link, which lists the tags it is handed; Close shuts it. */
@RunWith(RobolectricTestRunner.class)
public class UserTagsActivityTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void theTagsLinkListsTheTags() {
        Context app = RuntimeEnvironment.getApplication();
        // As the profile's overview hands them on: the tags as JSON, encoded into the link.
        DeeplinkRouter.open(app, DeepLinks.getUserTagsUrl(
                StringUtils2.encode("[{\"content\":\"Singer\"},{\"content\":\"Night owl\"}]")));
        // Read from the application's shadow because the router was given the application context.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the link opens the user tags page", UserTagsActivity.class.getName(),
                opened.resolveActivity(app.getPackageManager()).getClassName());

        UserTagsActivity page = Hosts.keep(Robolectric.buildActivity(UserTagsActivity.class, opened).setup()).get();
        View root = page.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // Measure and layout run by hand at a fixed 1080 by 1920 so the tags are placed as views
        // before find walks the tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        assertNotNull("Singer is listed", TopicMembersActivityTest.find(root, "Singer"));
        assertNotNull("Night owl is listed", TopicMembersActivityTest.find(root, "Night owl"));
        // The close view is looked up from the root view, and the click must finish the page at
        // once, with no looper idling in between.
        root.findViewById(com.melodi.android.melodi.R.id.tv_close).performClick();
        assertEquals(true, page.isFinishing());
    }
}
