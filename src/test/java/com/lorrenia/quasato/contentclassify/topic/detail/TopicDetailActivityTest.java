/*
 * Drives the topic page through Robolectric against the local API server: link routing, the topic
 * header, following the topic and a refused follow, the online members, and a tab's feed in its
 * page styles with its follow, comment and play buttons. openTopic answers the topic path with
 * topic t7, not followed, with the given tabs and style field, builds the page and waits until the
 * description shows. openTab first answers the feed and gives the network internet. It then passes
 * a single tab whose url points at the feed on this server, and runs the main looper 250 ms so the
 * tab loads. rowOf climbs from a text view to its list row so that buttons are found within that
 * row.
 */
package com.lorrenia.quasato.contentclassify.topic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * A topic's link (as the hot topics and the search's topic rows open it) resolves to the topic page,
 * which loads the topic from the API replacement and shows its name and description; following the
 * topic is sent there and the page shows it followed; the topic's online members load from there,
 * and a tab of the topic lists the posts of the feed at the tab's link (an image post and a recording post as their rows).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        // reset follows start so each test registers its own answers onto the server's reset
        // state.
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        // No user is logged out here; the one test that signs in logs out in its own finally
        // block.
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void aTopicLinkOpensTheTopicFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.open(app, "sm://topic/?id=t7");
        // The router starts the page from the application, so the started intent is read from the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link opens a page", opened);
        // resolveActivity matches the intent against the manifest, so the check holds for the
        // component the link resolves to.
        assertEquals(TopicDetailActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        View root = openTopic(opened);
        assertNotNull("the topic's description shows", Screens.find(root, "Slow songs of the week"));
        // The topic's name, Ballads, shows with a leading #.
        assertNotNull("the topic's name shows", Screens.find(root, "#Ballads"));
        ApiServer.Received asked = ApiServer.lastTo("/sm/topic");
        assertNotNull("the topic was asked of the API replacement", asked);
        // The query is passed as the failure message, so a mismatch shows what was asked.
        assertTrue(asked.getQuery(), asked.getQuery().contains("topic_id=t7"));
    }

    @Test
    public void followingTheTopicIsSentToTheServer() throws Exception {
        ApiServer.answer("POST", "/sm/topic/follow", 200, "{}");
        // Opens the page straight from an intent carrying t7 as its id extra, without the link.
        View root = openTopic(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", "t7"));

        // The button's two texts, Follow new and Following new, tell the not-followed and followed
        // states apart.
        Screens.find(root, "Follow new").performClick();
        Screens.waitFor(root, () -> Screens.find(root, "Following new") != null);
        assertNotNull("the topic shows as followed", Screens.find(root, "Following new"));
        ApiServer.Received sent = ApiServer.lastTo("/sm/topic/follow");
        assertNotNull("the follow went to the API replacement", sent);
        // The body is checked as JSON text for topic_id t7 and follow true.
        assertTrue(sent.getBody(), sent.getBody().contains("\"topic_id\":\"t7\"") && sent.getBody().contains("\"follow\":true"));
    }

    @Test
    public void aFollowTheServerRefusesLeavesTheFollowButtonOnAndUnfollowed() throws Exception {
        // The follow is answered with 403 and an error body, so the page's follow request fails.
        ApiServer.answer("POST", "/sm/topic/follow", 403, "{\"error\":{\"code\":403,\"message\":\"Not allowed\"}}");
        View root = openTopic(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", "t7"));

        View follow = Screens.find(root, "Follow new");
        follow.performClick();
        // Waits until the request has arrived and the button is enabled, the two things the
        // asserts then check.
        Screens.waitFor(root, () -> ApiServer.lastTo("/sm/topic/follow") != null && follow.isEnabled());

        assertNotNull("the follow went to the API replacement", ApiServer.lastTo("/sm/topic/follow"));
        assertTrue("the follow button is on again for another try", follow.isEnabled());
        assertNotNull("the topic still shows as not followed", Screens.find(root, "Follow new"));
    }

    @Test
    public void theTopicsOnlineMembersLoad() throws Exception {
        // online_num 1500 must show as 1.5K, that is 1500 / 1000 shown with one decimal.
        ApiServer.answer("GET", "/sm/topic/online-members", 200,
                "{\"items\":[{\"name\":\"Ann\"},{\"name\":\"Bo\"}],\"online_num\":1500}");
        View root = openTopic(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", "t7"));

        Screens.waitFor(root, () -> Screens.find(root, "1.5K") != null);
        assertNotNull("the online count shows", Screens.find(root, "1.5K"));
        // The members list is the recycler_view inside layout_online_members; its adapter holds
        // one item per answered member, 2 here.
        RecyclerView list = root.findViewById(R.id.layout_online_members).findViewById(R.id.recycler_view);
        assertEquals("each online member is listed", 2, list.getAdapter().getItemCount());
        ApiServer.Received asked = ApiServer.lastTo("/sm/topic/online-members");
        assertTrue(asked.getQuery(), asked.getQuery().contains("topic_id=t7"));
    }

    @Test
    public void aTopicTabListsThePostsOfItsFeed() throws Exception {
        // A single text post in an sm_social container, with an author name and no author id.
        View root = openTab("{\"items\":[{\"container_type\":\"sm_social\",\"container_id\":\"c1\",\"sm_social\":{\"sm\":"
                + "{\"sm_id\":\"p1\",\"type\":\"text\",\"text\":\"A ballad for rainy days\",\"user\":{\"name\":\"Ann\"}}}}]}");

        Screens.waitFor(root, () -> Screens.find(root, "A ballad for rainy days") != null);
        assertNotNull("the tab shows the feed's post", Screens.find(root, "A ballad for rainy days"));
        ApiServer.Received asked = ApiServer.lastTo("/sm/topic/feed");
        assertNotNull("the tab's feed was asked at the tab's link", asked);
        // The whole query must equal the one in the tab's url, so the feed was asked for at that
        // url.
        assertEquals("topic_id=t7&tab=latest", asked.getQuery());
    }

    @Test
    public void aSignedInUserFollowsAPostsAuthorFromTheTopicsFeed() throws Exception {
        UserModel me = new UserModel();
        me.userID = "5";
        // Signs in as user 5 for this test only; the finally block logs out again even if an
        // assert fails.
        UserManager.saveUser(me);
        // The follow path carries 77, the id of the post's author.
        ApiServer.answer("POST", "/api/v17/users/77/follow", 200, "{}");
        try {
            View root = openTab("{\"items\":[{\"container_type\":\"sm_social\",\"container_id\":\"c1\",\"sm_social\":{\"sm\":"
                    + "{\"sm_id\":\"p1\",\"type\":\"text\",\"valid\":true,\"text\":\"A ballad for rainy days\","
                    + "\"user\":{\"id\":\"77\",\"stage_name\":\"Ann\"}}}}]}");
            Screens.waitFor(root, () -> Screens.findShown(root, "A ballad for rainy days") != null);
            // rowOf keeps the follow button lookup inside the post's own row.
            View follow = rowOf(Screens.findShown(root, "A ballad for rainy days")).findViewById(R.id.new_v_follow);
            assertTrue("the author's follow button shows", follow.isShown());
            follow.performClick();
            Screens.waitFor(root, () -> ApiServer.lastTo("/api/v17/users/77/follow") != null);
            assertNotNull("the follow is sent for the author", ApiServer.lastTo("/api/v17/users/77/follow"));
        } finally {
            UserManager.logout();
        }
    }

    @Test
    public void aTopicTabShowsAnImagePostAndARecordingPost() throws Exception {
        // An image post with one 640 by 480 image and a recording post with its song, both valid.
        View root = openTab("{\"items\":["
                + "{\"container_type\":\"sm_social\",\"container_id\":\"c2\",\"sm_social\":{\"sm\":{\"sm_id\":\"p2\",\"type\":\"image\",\"valid\":true,"
                + "\"text\":\"Sunset at the pier\",\"images\":[{\"url\":\"http://localhost/p2.jpg\",\"width\":640,\"height\":480}],\"user\":{\"name\":\"Bo\"}}}},"
                + "{\"container_type\":\"sm_social\",\"container_id\":\"c3\",\"sm_social\":{\"sm\":{\"sm_id\":\"p3\",\"type\":\"record\",\"valid\":true,"
                + "\"text\":\"My first duet\",\"recording\":{\"recording\":{\"id\":\"r3\",\"media_type\":\"audio\"},\"song\":{\"title\":\"Moon River\"}},"
                + "\"user\":{\"name\":\"Cy\"}}}}]}");

        Screens.waitFor(root, () -> Screens.findShown(root, "My first duet") != null);
        View image = Screens.findShown(root, "Sunset at the pier");
        assertNotNull("the image post's text shows", image);
        ViewGroup images = rowOf(image).findViewById(R.id.ele_images);
        // The images group must show and hold exactly one child, matching the one answered image.
        assertTrue("the image post's image shows", images.isShown() && images.getChildCount() == 1);
        assertNotNull("the recording post's text shows", Screens.findShown(root, "My first duet"));
        assertNotNull("the recording's song shows", Screens.findShown(root, "Moon River"));
    }

    @Test
    public void aTopicOfTheSingleImageStyleShowsItsRecordingsAsCards() throws Exception {
        // page_style 3 in the topic JSON selects the single image style; the post has 12 likes and
        // a cover image.
        View root = openTab("{\"items\":[{\"container_type\":\"sm_social\",\"container_id\":\"c3\",\"sm_social\":{\"sm\":{\"sm_id\":\"p3\","
                + "\"type\":\"record\",\"valid\":true,\"num_likes\":12,\"recording\":{\"recording\":{\"id\":\"r3\",\"media_type\":\"audio\","
                + "\"cover_image\":\"http://localhost/r3.jpg\"},\"song\":{\"title\":\"Moon River\"}},\"user\":{\"name\":\"Cy\"}}}}]}", ",\"page_style\":3");

        Screens.waitFor(root, () -> Screens.findShown(root, "12") != null);
        View card = rowOf(Screens.findShown(root, "12"));
        // The card is told apart from other row kinds by its content description.
        assertEquals("the recording shows as the style's card with its likes", "topic_single_image_item", card.getContentDescription());
        assertTrue("with its cover", card.findViewById(R.id.img_recording_cover).isShown());
    }

    @Test
    public void aTopicOfTheTwoRowStyleShowsItsRecordingsAsCards() throws Exception {
        // page_style 2 selects the two-row style; the author has only a stage_name.
        View root = openTab("{\"items\":[{\"container_type\":\"sm_social\",\"container_id\":\"c3\",\"sm_social\":{\"sm\":{\"sm_id\":\"p3\","
                + "\"type\":\"record\",\"valid\":true,\"recording\":{\"recording\":{\"id\":\"r3\",\"media_type\":\"audio\"},"
                + "\"song\":{\"title\":\"Moon River\"}},\"user\":{\"stage_name\":\"Cy\"}}}}]}", ",\"page_style\":2");

        Screens.waitFor(root, () -> Screens.findShown(root, "Moon River") != null);
        // The song title must sit in txt_song_name, the card's song view, not in some other text
        // view.
        assertEquals("the recording's song shows on the style's card", R.id.txt_song_name, Screens.findShown(root, "Moon River").getId());
        assertNotNull("with its singer", Screens.findShown(root, "Cy"));
    }

    @Test
    public void aRecordingPostsCommentButtonOpensThePostAtItsComments() throws Exception {
        View root = openTab("{\"items\":[{\"container_type\":\"sm_social\",\"container_id\":\"c3\",\"sm_social\":{\"sm\":{\"sm_id\":\"p3\",\"type\":\"record\","
                + "\"valid\":true,\"text\":\"My first duet\",\"recording\":{\"recording\":{\"id\":\"r3\",\"media_type\":\"audio\"},\"song\":{\"title\":\"Moon River\"}},"
                + "\"user\":{\"name\":\"Cy\"}}}}]}");
        Screens.waitFor(root, () -> Screens.findShown(root, "My first duet") != null);
        View comment = rowOf(Screens.findShown(root, "My first duet")).findViewById(R.id.tv_comment_hint);
        assertTrue("the post's comment button shows", comment.isShown());
        comment.performClick();
        // The post page is started from the application, so the intent is read from the
        // application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the comment button opens a page", opened);
        // sm_id and scroll_to_comment are joined so one assert checks both, expecting p3 and true.
        assertEquals("the post's page, at its comments", "p3 true",
                opened.getData().getQueryParameter("sm_id") + " " + opened.getData().getQueryParameter("scroll_to_comment"));
    }

    @Test
    public void aTwoRowStyleCardsPlayMarkOpensItsPost() throws Exception {
        View root = openTab("{\"items\":[{\"container_type\":\"sm_social\",\"container_id\":\"c3\",\"sm_social\":{\"sm\":{\"sm_id\":\"p3\","
                + "\"type\":\"record\",\"valid\":true,\"recording\":{\"recording\":{\"id\":\"r3\",\"media_type\":\"audio\"},"
                + "\"song\":{\"title\":\"Moon River\"}},\"user\":{\"stage_name\":\"Cy\"}}}}]}", ",\"page_style\":2");
        Screens.waitFor(root, () -> Screens.findShown(root, "Moon River") != null);
        View play = rowOf(Screens.findShown(root, "Moon River")).findViewById(R.id.img_recording_play);
        assertTrue("the card's play mark shows", play.isShown());
        play.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the play mark opens a page", opened);
        assertEquals("the card's post", "p3", opened.getData().getQueryParameter("sm_id"));
    }

    /** The list row that holds view. */
    private static View rowOf(View view) {
        // Stops at the RecyclerView's direct child, which is the row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens topic t7 with one tab whose feed the API replacement answers with feed, online; the tab loads. */
    private static View openTab(String feed) throws InterruptedException {
        // An empty style adds no field to the topic JSON.
        return openTab(feed, "");
    }

    /** As openTab(feed), for a topic whose JSON also holds style (its page style, ",\"page_style\":3"). */
    private static View openTab(String feed, String style) throws InterruptedException {
        // The feed is answered before the page opens, so the tab's first load finds it.
        ApiServer.answer("GET", "/sm/topic/feed", 200, feed);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network internet before the page opens, the same way
        // FindFriendOptionsTest's setUp does.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // The string start returns is used as the server's base, so the tab's url points at this
        // server's feed path with the query the feed test checks.
        String link = ApiServer.start() + "/sm/topic/feed?topic_id=t7&tab=latest";
        // One tab, keyed topic_latest and named Latest, at that url.
        View root = openTopic(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", "t7"),
                "[{\"key\":\"topic_latest\",\"name\":\"Latest\",\"url\":\"" + link + "\"}]", style);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // the tab loads 200 ms after it shows
        return root;
    }

    private static View openTopic(Intent intent) throws InterruptedException {
        // No tabs and no style field.
        return openTopic(intent, "[]", "");
    }

    /** Opens the topic page with the intent; the API replacement gives topic t7, not followed, with those tabs. */
    private static View openTopic(Intent intent, String categories, String style) throws InterruptedException {
        // style is spliced into the topic object right after is_follow, so it must begin with a
        // comma, as ,"page_style":3 does; is_follow 0 means not followed.
        ApiServer.answer("GET", "/sm/topic", 200,
                "{\"topic\":{\"topic_id\":\"t7\",\"name\":\"Ballads\",\"description\":\"Slow songs of the week\",\"is_follow\":0" + style + "},"
                        + "\"categories\":" + categories + ",\"is_official\":false}");
        TopicDetailActivity page = Hosts.keep(Robolectric.buildActivity(TopicDetailActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        // Waiting for the description means the topic answer is bound before the tests look at the
        // page.
        Screens.waitFor(root, () -> Screens.find(root, "Slow songs of the week") != null);
        return root;
    }
}
