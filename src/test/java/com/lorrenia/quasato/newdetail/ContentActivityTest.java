/*
 * Robolectric tests of ContentActivity driven by ApiServer answers. Each opens post t1 or t7 the
 * way a feed item or a recording link does, and waits until an ImageContentFragment is added. They
 * then check the detail request, the cover's shape, the like count and the comment flow. The
 * signed-in tests save a UserModel with id 5, log out in a finally block, and take their kept
 * ActivityController through pause, stop and destroy themselves. commentFromTheBottomBar holds the
 * open-and-send steps shared by the accepted and refused comment tests.
 */
package com.lorrenia.quasato.newdetail;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.detail.ui.social.InputCommentFragment;
import com.lorrenia.quasato.newdetail.fragments.ImageContentFragment;
import com.lorrenia.quasato.newdetail.model.UniComment;
import com.quavarex.lego.LegoAdapter;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import host.Hosts;
import host.Requests;
import host.Screens;
import server.ApiServer;

/**
 * A feed item opens the detail page: the post loads from the API replacement, its image screen is shown,
 * the page takes the image's shape (height over width), and the content mask goes once the page is up and
 * its content shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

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
    public void feedItemOpensThePostWithItsCover() throws Exception {
        // The cover and the image are 1000 wide and 500 high, a ratio of 0.5 that the cover layout
        // is expected to take.
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"container_id\":\"c1\",\"container_type\":\"sm\",\"sm\":{\"sm_id\":\"t1\",\"type\":\"image\","
                        + "\"text\":\"Sunset\",\"cover\":{\"url\":\"http://localhost/c.jpg\",\"width\":1000,\"height\":500},"
                        + "\"images\":[{\"url\":\"http://localhost/c.jpg\",\"width\":1000,\"height\":500}]}}");
        // A plain Activity acts as the feed, so the start request from launchTweet is recorded on
        // its shadow and can be read back.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ContentActivity.Companion.launchTweet(feed, "t1", null, false, null);
        Intent started = shadowOf(feed).getNextStartedActivity();
        // The started intent names ContentActivity as its component, and that intent is then used
        // to build the page.
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());

        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits for both the image screen and the mask turning INVISIBLE, since the mask goes only
        // after the content shows.
        waitFor(root, () -> findImageScreen(activity) != null
                && root.findViewById(R.id.mask_view).getVisibility() == View.INVISIBLE);

        String asked = null;
        // The loop keeps the query of the last /sm/detail request received.
        for (ApiServer.Received received : ApiServer.INSTANCE.getReceived()) {
            if (received.getPath().endsWith("/sm/detail")) asked = received.getQuery();
        }
        assertEquals("sm_id=t1", asked);
        assertNotNull("the image screen shows the post", findImageScreen(activity));
        View cover = root.findViewById(R.id.aspect_layout);
        // Height must be width times 0.5, rounded: a 720 wide cover must be 360 high.
        assertEquals("the cover takes the image's shape", Math.round(cover.getWidth() * 0.5f), cover.getHeight());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.mask_view).getVisibility());
    }

    @Test
    public void aSignedInUserLikesThePostFromItsBottomBar() throws Exception {
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
        // Gives the active network the INTERNET capability, so anything asking ConnectivityManager
        // about the active network sees internet access.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // finally logs the saved user out even when an assertion fails, so user 5 is not left
        // signed in for later tests.
        try {
            ApiServer.answer("GET", "/sm/detail", 200,
                    "{\"container_id\":\"c1\",\"container_type\":\"sm\",\"sm\":{\"sm_id\":\"t1\",\"type\":\"image\","
                            + "\"text\":\"Sunset\",\"num_likes\":4,\"images\":[{\"url\":\"http://localhost/c.jpg\",\"width\":1000,\"height\":500}]}}");
            ApiServer.answer("POST", "/sm/like", 200, "{}");
            Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
            ContentActivity.Companion.launchTweet(feed, "t1", null, false, null);
            // The controller is kept so the test can take the page through pause, stop and destroy
            // itself.
            ActivityController<ContentActivity> page = Robolectric.buildActivity(ContentActivity.class, shadowOf(feed).getNextStartedActivity()).setup();
            ContentActivity activity = page.get();
            View root = activity.getWindow().getDecorView();
            waitFor(root, () -> findImageScreen(activity) != null);

            root.findViewById(R.id.btn_like).performClick();
            waitFor(root, () -> ApiServer.lastTo("/sm/like") != null);
            String body = ApiServer.lastTo("/sm/like").getBody();
            // The like body must name post t1 and contain true.
            assertTrue(body, body.contains("t1"));
            assertTrue(body, body.contains("true"));
            // num_likes was 4 in the detail answer, so one like shows 5.
            assertEquals("the bottom bar counts the like", "5",
                    ((android.widget.TextView) root.findViewById(R.id.tv_like_num)).getText().toString());
            // The page is ended here, inside try and before the finally logs the user out.
            page.pause().stop().destroy();
        } finally {
            UserManager.logout();
        }
    }

    @Test
    public void aSignedInUserCommentsOnThePostFromItsBottomBar() throws Exception {
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
        try {
            // The answer echoes the post and the text with comment id m1, which the list's row is
            // expected to take.
            ActivityController<ContentActivity> page = commentFromTheBottomBar(200, "{\"sm_id\":\"t1\",\"comment_id\":\"m1\",\"comment\":\"Lovely\"}");
            View root = page.get().getWindow().getDecorView();
            // The comment request is awaited before its body is read, because the send does not
            // finish within the click.
            waitFor(root, () -> ApiServer.lastTo("/comment/add") != null);
            String body = ApiServer.lastTo("/comment/add").getBody();
            assertTrue(body, body.contains("t1"));
            assertTrue(body, body.contains("Lovely"));
            // The comment's row shows in the page's list, and the server's comment (its id) takes the sent one's place.
            waitFor(root, () -> Screens.find(root, "Lovely") != null && sentComment(Screens.find(root, "Lovely")).getCommentId() != null);
            assertEquals("m1", sentComment(Screens.find(root, "Lovely")).getCommentId());
            page.pause().stop().destroy();
        } finally {
            UserManager.logout();
        }
    }

    /** The comment that the list's row showing text is bound to. */
    private static UniComment sentComment(View text) {
        // text must sit inside a RecyclerView row; the loop climbs parents up to the view whose
        // parent is the list.
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        // getChildAdapterPosition gives the row's adapter index, and the LegoAdapter item at that
        // index is cast to UniComment.
        return (UniComment) ((LegoAdapter) list.getAdapter()).getItems().get(list.getChildAdapterPosition(row));
    }

    @Test
    public void aCommentTheServerRefusesIsMarkedWithTheServersReason() throws Exception {
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
        try {
            // A 403 answer whose error object carries code 301002 and a readable message.
            ActivityController<ContentActivity> page = commentFromTheBottomBar(403, "{\"error\":{\"code\":301002,\"message\":\"Comments are closed here\"}}");
            View root = page.get().getWindow().getDecorView();
            // Both conditions are awaited together, so the message check does not run before the
            // failure reaches the row.
            waitFor(root, () -> ApiServer.lastTo("/comment/add") != null && Screens.find(root, "Comments are closed here") != null);

            assertNotNull("the comment was sent", ApiServer.lastTo("/comment/add"));
            // The list's row of the comment tells the server's reason, as the resend's failure does (not the HTTP status line).
            assertNotNull("the failed comment's row tells the server's reason", Screens.find(root, "Comments are closed here"));
            page.pause().stop().destroy();
        } finally {
            UserManager.logout();
        }
    }

    /** Opens the post t1 as a feed item does and sends "Lovely" from its bottom bar's comment input; the comment's answer is the given one. */
    private ActivityController<ContentActivity> commentFromTheBottomBar(int status, String answer) throws Exception {
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"container_id\":\"c1\",\"container_type\":\"sm\",\"sm\":{\"sm_id\":\"t1\",\"type\":\"image\","
                        + "\"text\":\"Sunset\",\"images\":[{\"url\":\"http://localhost/c.jpg\",\"width\":1000,\"height\":500}]}}");
        // The comment answer's status and body come from the caller, so one helper serves both the
        // accepted and the refused comment.
        ApiServer.answer("POST", "/comment/add", status, answer);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ContentActivity.Companion.launchTweet(feed, "t1", null, false, null);
        ActivityController<ContentActivity> page = Robolectric.buildActivity(ContentActivity.class, shadowOf(feed).getNextStartedActivity()).setup();
        ContentActivity activity = page.get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findImageScreen(activity) != null);

        // Tapping tv_detail opens the comment input, which is then looked up by the tag
        // InputCommentFragment's class name.
        root.findViewById(R.id.tv_detail).performClick();
        // A one-element array lets the lambda pass the found fragment out, since Java lambdas
        // cannot assign to local variables.
        InputCommentFragment[] input = new InputCommentFragment[1];
        waitFor(root, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(InputCommentFragment.class.getName());
            // The fragment counts only once its dialog exists, because the edit text and send
            // button live in the dialog's window.
            input[0] = f instanceof InputCommentFragment && ((InputCommentFragment) f).getDialog() != null ? (InputCommentFragment) f : null;
            return input[0] != null;
        });
        // Views are looked up in the dialog's decor view, not in the activity's root.
        View dialog = input[0].getDialog().getWindow().getDecorView();
        ((android.widget.EditText) dialog.findViewById(R.id.r_edit_text)).setText("Lovely");
        dialog.findViewById(R.id.iv_send).performClick();
        // The controller is returned so the caller can wait on the request and end the page
        // itself.
        return page;
    }

    @Test
    public void aRecordingsLinkOpensItsPost() throws Exception {
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"container_id\":\"c1\",\"container_type\":\"sm\",\"sm\":{\"sm_id\":\"t7\",\"type\":\"image\","
                        + "\"text\":\"Sunset\",\"images\":[{\"url\":\"http://localhost/c.jpg\",\"width\":1000,\"height\":500}]}}");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // As the rank rows and the share cards open a recording: sm://playrecording/?recordingId=..&sm_id=..
        assertTrue(DeeplinkRouter.open(app, DeepLinks.Companion.getPlayRecordingUrl("r7", "t7", false)));
        // DeeplinkRouter.open started the link through the application, so the application's
        // shadow holds the intent.
        Intent link = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest maps the link to
        // ContentActivity.
        assertEquals(ContentActivity.class.getName(), link.resolveActivity(app.getPackageManager()).getClassName());

        ContentActivity activity = Hosts.keep(Robolectric.buildActivity(ContentActivity.class, link).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findImageScreen(activity) != null);
        // The detail request must carry sm_id=t7, the post id taken from the link, not the
        // recording id r7.
        assertTrue("the page asks for the link's post", Requests.asked("/sm/detail", "sm_id=t7"));
        assertNotNull("the post shows", findImageScreen(activity));
    }

    /**
     * Returns the first ImageContentFragment added to the activity, or null while none is, so the
     * waits can poll it.
     */
    private static ImageContentFragment findImageScreen(ContentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageContentFragment) return (ImageContentFragment) fragment;
        }
        return null;
    }
}
