/*
 * Tests that the post page, opened from a community home's post row or straight from
 * CommunityRouter, loads its post, comments, author follow state and share sheet from the
 * ApiServer answers set up in each test. Each test registers its JSON answers first, then starts
 * the page from the intent the router or a tap produced, and waits on the decor view until the
 * expected text appears. The server is started and reset before each test, and every kept screen
 * is ended before it stops. Tests that need a signed-in user save one first and log out in a
 * finally block, so the user never carries over into the next test.
 */
package com.seldarel.community.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.share.ShareItemAdapter;
import com.lorrenia.quasato.share.model.ShareType;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.quavarex.lego.LegoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Hosts;
import host.Requests;
import router.CommunityRouter;
import server.ApiServer;

/**
 * A post row of a community's home, tapped, opens the post page by its link: the post loads from
 * the API replacement by the row's id and the page shows its text and its author.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostDetailActivityTest {

    /**
     * Reset runs after start, so answers or recorded requests from an earlier test don't leak into
     * this one.
     */
    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    /**
     * Screens are ended before the server stops, so no page still running can call a stopped
     * server.
     */
    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void aTappedPostRowOpensThePostPage() throws Exception {
        // The detail answer declares one post tab whose URL points at /community/posts for
        // community 9; the home loads its rows from that tab's URL, which is why the posts answer
        // is needed too.
        ApiServer.answer("GET", "/community/detail", 200,
                "{\"community\":{\"community_id\":9,\"title\":\"Duet Club\"},"
                        + "\"post_tabs\":[{\"url\":\"/api/v17/android/{flavor}/{language}/phone/{density}/community/posts?community_id=9\","
                        + "\"name\":\"New\",\"key\":\"new_post\"}]}");
        // The row carries only a title and stage name, so the post's text can only come from the
        // /sm/detail answer below.
        ApiServer.answer("GET", "/community/posts", 200,
                "{\"items\":[{\"sm\":{\"sm_id\":\"501\",\"type\":\"text\",\"title\":\"Our first duet\",\"user\":{\"stage_name\":\"Ann\"}}}]}");
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"sm\":{\"sm_id\":\"501\",\"type\":\"text\",\"title\":\"Our first duet\",\"text\":\"We sang it live\","
                        + "\"user\":{\"user_id\":\"77\",\"stage_name\":\"Ann\"}}}");

        // The router starts an activity on the application rather than returning an intent; the
        // next call takes that started intent back out of Robolectric's record.
        CommunityRouter.openCommunity(RuntimeEnvironment.getApplication(), 9L, "profile");
        Intent homeLink = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() drives the activity through create, start, resume and visible; passing the
        // controller through Hosts.keep comes before the Hosts.endAll call in stopServer.
        CommunityHomeActivity home = Hosts.keep(Robolectric.buildActivity(CommunityHomeActivity.class, homeLink).setup()).get();
        View homeRoot = home.getWindow().getDecorView();
        // Row data arrives asynchronously, so the test waits for the title before searching for
        // it.
        waitFor(homeRoot, () -> find(homeRoot, "Our first duet") != null);
        View row = find(homeRoot, "Our first duet");
        // The matched text view may be a child of the row; the test climbs parents until it
        // reaches the first ancestor with a click listener, which is the tappable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        // The row's click is expected to start the post page from the home activity, not from the
        // application, so the intent is read from the home's shadow.
        Intent link = shadowOf(home).getNextStartedActivity();
        assertNotNull("the row opens a link", link);
        assertEquals("/post/detail", link.getData().getPath());
        // Resolving through the package manager checks that a manifest activity actually handles
        // this deep link, not just that an intent was built.
        assertNotNull("the post link resolves",
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        CommunityPostDetailActivity page = Hosts.keep(Robolectric.buildActivity(CommunityPostDetailActivity.class, link).setup()).get();
        View root = page.getWindow().getDecorView();
        // Both the post text and the author name come from the detail answer, so the test waits
        // for both before asserting.
        waitFor(root, () -> find(root, "We sang it live") != null && find(root, "Ann") != null);

        assertTrue("the post's text is shown", find(root, "We sang it live") != null);
        assertTrue("its author is shown", find(root, "Ann") != null);
        // Another post page (the home's, or one an earlier test left) may ask the same path after it.
        assertTrue("the post is asked for", Requests.asked("/sm/detail", "sm_id=501"));
    }

    @Test
    public void thePostPageListsItsComments() throws Exception {
        // The detail answer gives the author under "id", and the comments answer holds one comment
        // by a different user, so "Cy" can only come from the comment row.
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"sm\":{\"sm_id\":\"501\",\"type\":\"text\",\"text\":\"We sang it live\",\"is_public\":true,"
                        + "\"user\":{\"id\":\"77\",\"stage_name\":\"Ann\"}}}");
        ApiServer.answer("GET", "/comment/level-comments", 200,
                "{\"comment_num\":1,\"items\":[{\"comment_id\":\"c1\",\"sm_id\":\"501\",\"comment\":\"Lovely harmony\","
                        + "\"user\":{\"id\":\"78\",\"stage_name\":\"Cy\"}}]}");

        CommunityRouter.openPostDetail(RuntimeEnvironment.getApplication(), "501");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommunityPostDetailActivity page = Hosts.keep(Robolectric.buildActivity(CommunityPostDetailActivity.class, link).setup()).get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Lovely harmony") != null);

        assertTrue("the post's comment is listed", find(root, "Lovely harmony") != null);
        assertTrue("its author is shown", find(root, "Cy") != null);
        // The comments request must name the post's id, showing that the page asks for this post's
        // comments.
        assertTrue(ApiServer.lastTo("/comment/level-comments").getQuery().contains("sm_id=501"));
    }

    @Test
    public void aSignedInUserUnfollowsThePostsAuthor() throws Exception {
        // A saved user with an id makes the page treat the viewer as signed in; the id differs
        // from the author's 77.
        UserModel me = new UserModel();
        me.userID = "5";
        UserManager.saveUser(me);
        // is_following true is what makes the author's button read "Following" at the start.
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"sm\":{\"sm_id\":\"501\",\"type\":\"text\",\"text\":\"We sang it live\","
                        + "\"user\":{\"id\":\"77\",\"stage_name\":\"Ann\",\"is_following\":true}}}");
        // The unfollow path embeds the author's id 77, so a hit on it shows that the page used the
        // author from the detail answer.
        ApiServer.answer("POST", "/api/v17/users/77/unfollow", 200, "{}");
        try {
            CommunityRouter.openPostDetail(RuntimeEnvironment.getApplication(), "501");
            Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            CommunityPostDetailActivity page = Hosts.keep(Robolectric.buildActivity(CommunityPostDetailActivity.class, link).setup()).get();
            View root = page.getWindow().getDecorView();
            // findShown restricts the match to visible views; the label's parent is tapped because
            // the click listener sits on the button container.
            waitFor(root, () -> findShown(root, "Following") != null);
            ((View) findShown(root, "Following").getParent()).performClick();

            // Tapping "Following" must open a confirmation dialog rather than unfollowing at once;
            // getLatestDialog returns null if none was shown.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull("the author's Following asks first", dialog);
            View dialogRoot = dialog.getWindow().getDecorView();
            // The dialog window is laid out asynchronously; waiting for a nonzero height makes
            // sure its button has a size before it is clicked.
            waitFor(dialogRoot, () -> dialogRoot.getHeight() > 0);
            TextView confirm = findShown(dialogRoot, "Unfollow");
            assertTrue("the dialog's Unfollow button shows", confirm != null && confirm.getHeight() > 0);
            confirm.performClick();
            // After the confirm, the button label switches to "Follow", which the test takes as
            // the unfollow having completed.
            waitFor(root, () -> findShown(root, "Follow") != null);

            assertNotNull("the unfollow is sent for the author", ApiServer.lastTo("/api/v17/users/77/unfollow"));
            assertTrue("the author's button reads Follow again", findShown(root, "Follow") != null);
        } finally {
            // Logging out in finally clears the saved user even when an assertion fails.
            UserManager.logout();
        }
    }

    /** A signed-in user's video post page (the post's share info answered as given) with its title bar's share tapped. */
    private CommunityPostDetailActivity shareVideoPost(String smId, int shareInfoStatus, String shareInfo) throws Exception {
        UserModel me = new UserModel();
        me.userID = "5";
        UserManager.saveUser(me);
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"sm\":{\"sm_id\":\"" + smId + "\",\"type\":\"video\",\"text\":\"Our video duet\","
                        + "\"user\":{\"id\":\"77\",\"stage_name\":\"Ann\"}}}");
        // The share-info answer is the only part that changes between callers, which lets one test
        // take the refused path and the other the share sheet path.
        ApiServer.answer("GET", "/sm/share-info", shareInfoStatus, shareInfo);
        CommunityRouter.openPostDetail(RuntimeEnvironment.getApplication(), smId);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommunityPostDetailActivity page = Hosts.keep(Robolectric.buildActivity(CommunityPostDetailActivity.class, link).setup()).get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Our video duet") != null);
        // The share button is found by id rather than by text, since the title bar's share control
        // has no text to match.
        root.findViewById(com.melodi.android.melodi.R.id.post_title_share).performClick();
        return page;
    }

    @Test
    public void aRefusedShareOfAVideoPostToastsTheServersMessage() throws Exception {
        try {
            // A 403 whose body holds an error message drives the refused path; post id 502 keeps
            // its request apart from the other share test's 503.
            CommunityPostDetailActivity page = shareVideoPost("502", 403, "{\"error\":{\"code\":403,\"message\":\"This post can't be shared\"}}");
            // The toast comes after an asynchronous request, so the test waits until the latest
            // toast's text equals the server's message exactly.
            waitFor(page.getWindow().getDecorView(), () -> "This post can't be shared".equals(ShadowToast.getTextOfLatestToast()));

            // Requests.asked is given the path and the query fragment, tying the share-info
            // request to this post's id.
            assertTrue("the post's share info is asked for", Requests.asked("/sm/share-info", "sm_id=502"));
        } finally {
            UserManager.logout();
        }
    }

    @Test
    public void aVideoPostsShareSheetOffersTikTok() throws Exception {
        try {
            // A 200 with a share_link drives the success path, which is expected to show the share
            // sheet.
            CommunityPostDetailActivity page = shareVideoPost("503", 200, "{\"share_link\":\"https://example.com/p/503\"}");
            View root = page.getWindow().getDecorView();
            // A one-element array lets the waitFor lambda store the fragment it finds, since a
            // lambda can't assign a local variable.
            DialogFragment[] sheet = new DialogFragment[1];
            waitFor(root, () -> {
                // The sheet is looked up by its fragment tag "smShare", and it counts only once
                // its dialog exists, because its targets live in the dialog's window.
                sheet[0] = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("smShare");
                return sheet[0] != null && sheet[0].getDialog() != null;
            });
            RecyclerView targets = sheet[0].getDialog().getWindow().getDecorView().findViewById(com.melodi.android.melodi.R.id.share_type_rv);
            // The sheet's list fills in after it opens, so the test waits for at least one item
            // before reading them.
            waitFor(root, () -> targets.getAdapter().getItemCount() > 0);

            boolean tikTok = false;
            // Each adapter item is cast to ShareItem, and the loop ORs together whether any item's
            // type equals TikTok's type id, so one match anywhere in the list is enough.
            for (Object item : ((LegoAdapter) targets.getAdapter()).getItems()) {
                tikTok |= ((ShareItemAdapter.ShareItem) item).type == ShareType.TYPE_TIKTOK.getTypeId();
            }
            assertTrue("the video post's sheet offers TikTok", tikTok);
        } finally {
            UserManager.logout();
        }
    }
}
