/*
 * Tests the user profile screen and its links against the ApiServer stub: loading a user's name,
 * opening a profile from a gifter's row on the rank page, and showing the tag icon only once the
 * user has loaded. Each test first registers canned answers with ApiServer.answer and only then
 * starts activities, so the first request finds its reply. Activities are built with Robolectric
 * and kept with Hosts.keep so that Hosts.endAll can end them after each test. Started intents are
 * read from shadows and then built as the next activity, which follows the app's own navigation
 * path.
 */
package com.lorrenia.quasato.profile;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.profile.starlight.activity.ProfileGiftRankActivity;
import com.lorrenia.quasato.util.ActivityUtils;
import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.usertags.UserTagsActivity;
import giftrank.GiftRankPresenterImpl;
import host.Hosts;
import host.Requests;
import server.ApiServer;

/** A user's profile, opened as the app opens it, loads the user from the API replacement and shows the name. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Starts the stub and clears answers and recorded requests, so no test sees another test's
     * replies.
     */
    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // Ends the kept activities before stopping the server, so no page is left issuing requests
        // to a stopped stub.
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void aUsersProfileShowsTheUserFromTheServer() throws Exception {
        ApiServer.answer("GET", "/users/profile/7", 200,
                "{\"user\":{\"id\":\"7\",\"stage_name\":\"Nora Sings\",\"tags\":[]}}");
        // The profile page reads the user id from the "userId" extra, and it must match the id in
        // the answered path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userId", "7");
        View root = Hosts.keep(Robolectric.buildActivity(ProfileActivity.class, intent).setup()).get().getWindow().getDecorView();
        // Loading is asynchronous, so the test polls the view tree until the name appears instead
        // of checking right after setup.
        waitFor(root, () -> find(root, "Nora Sings") != null);
        assertNotNull("the name shows", find(root, "Nora Sings"));
    }

    @Test
    public void aGiftersRowOpensTheProfileLinkOfThatUser() throws Exception {
        // Two answers are needed: the rank list for "u7" and then the profile of the gifter "31"
        // that the row leads to.
        ApiServer.answer("GET", "/gift/user/u7/receive", 200,
                "{\"user_list\":[{\"uid\":\"31\",\"nick\":\"Ann\",\"starlight\":120}],\"callback\":\"\"}");
        ApiServer.answer("GET", "/users/profile/31", 200,
                "{\"user\":{\"id\":\"31\",\"stage_name\":\"Ann Sings\",\"tags\":[]}}");
        Context app = RuntimeEnvironment.getApplication();
        // launchRankList returns whether it started the page; the test then reads the started
        // intent from the application shadow, since the launch used the application context.
        assertTrue(ActivityUtils.launchRankList(app, "u7", GiftRankPresenterImpl.gifters(), "Top fans", "120"));
        Intent rank = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProfileGiftRankActivity rankPage = Hosts.keep(Robolectric.buildActivity(ProfileGiftRankActivity.class, rank).setup()).get();
        View rankRoot = rankPage.getWindow().getDecorView();
        waitFor(rankRoot, () -> find(rankRoot, "Ann") != null);
        View row = find(rankRoot, "Ann");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();

        // The row opens sm://profileinfo/?userId=31, which the profile page takes.
        Intent opened = shadowOf(rankPage).getNextStartedActivity();
        assertNotNull("the row opens a link", opened);
        assertEquals("sm", opened.getData().getScheme());
        // Resolving the sm link against the registered activities shows the profile page takes the
        // link, not only that a link was opened.
        assertEquals(ProfileActivity.class.getName(), opened.resolveActivity(app.getPackageManager()).getClassName());
        View root = Hosts.keep(Robolectric.buildActivity(ProfileActivity.class, opened).setup()).get().getWindow().getDecorView();
        waitFor(root, () -> find(root, "Ann Sings") != null);
        assertNotNull("the profile is Ann's", find(root, "Ann Sings"));
    }

    @Test
    public void theTagIconWaitsForTheUsersTags() throws Exception {
        // User 8 gets a server error, so its profile page never receives a user.
        ApiServer.answer("GET", "/users/profile/8", 500, "{}");
        ApiServer.answer("GET", "/users/profile/7", 200,
                "{\"user\":{\"id\":\"7\",\"stage_name\":\"Nora Sings\",\"user_tags\":[\"Pop\"]}}");
        Context app = RuntimeEnvironment.getApplication();
        // A profile whose user did not load: no tag icon to tap (its tap read the missing user).
        DeeplinkRouter.open(app, DeepLinks.getProfileUrl("8", null));
        View failed = Hosts.keep(Robolectric.buildActivity(ProfileActivity.class, shadowOf((android.app.Application) app).getNextStartedActivity())
                .setup()).get().getWindow().getDecorView();
        // The failed load changes nothing on screen, so the test waits for the request itself
        // before checking the icon.
        waitFor(failed, () -> Requests.asked("/users/profile/8"));
        assertFalse("no tag icon without the user", failed.findViewById(R.id.iv_add_tag).isShown());

        // A profile loaded with its tags: the icon shows, and opens the user's tags.
        DeeplinkRouter.open(app, DeepLinks.getProfileUrl("7", null));
        ProfileActivity page = Hosts.keep(Robolectric.buildActivity(ProfileActivity.class,
                shadowOf((android.app.Application) app).getNextStartedActivity()).setup()).get();
        View root = page.getWindow().getDecorView();
        // The icon is looked up once; the same view is then polled until both the name and the
        // icon are shown.
        View icon = root.findViewById(R.id.iv_add_tag);
        waitFor(root, () -> find(root, "Nora Sings") != null && icon.isShown());
        assertTrue("the tag icon shows with the user's tags", icon.isShown());
        icon.performClick();
        Intent tags = shadowOf(page).getNextStartedActivity();
        assertNotNull("the icon opens a link", tags);
        assertEquals(UserTagsActivity.class.getName(), tags.resolveActivity(app.getPackageManager()).getClassName());
        // The tag "Pop" from user_tags must travel inside the opened link's data; the URI is the
        // failure message so a mismatch prints it.
        assertTrue(tags.getData().toString(), tags.getData().toString().contains("Pop"));
    }
}
