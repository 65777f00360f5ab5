/*
 * Hosts the profile's community pages on a bare activity with a card of two tabs, taps the posts
 * tab, and checks what ProfileCommunitySubFragment makes of the posts the API replacement answers
 * at that tab's address. One test checks the row kinds, the author and that a tapped row starts a
 * post page whose link resolves and shows the post. One checks the community name in a row and its
 * link, and one checks that a 403 answer's message shows. Every answer is set before openPostsTab
 * builds the pages.
 */
package com.seldarel.community.ui.profile;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Arrays;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.shared.models.bean.TabBean;
import com.melodi.android.melodi.R;
import com.seldarel.community.ui.CommunityPostDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import host.Requests;
import server.ApiServer;

/**
 * A profile's community pages (ProfileCommunityFragment) with their two tabs: the posts tab, picked,
 * lists the posts at its address from the API replacement (ProfileCommunitySubFragment), a text post
 * in the image-and-text row and a video post in the video row; a tapped row opens the post page by
 * its link, which shows the post. A row's header names the post's community, whose name opens it. A refused
 * tab shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileCommunityFragmentTest {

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
    public void listsTextAndVideoPostsAndARowOpensThePostPage() throws Exception {
        // Post 501 is a text post and 502 a video post with one video; their titles are what the
        // test finds the rows by.
        ApiServer.answer("GET", "/api/v17/community/user-posts", 200, "{\"items\":["
                + "{\"sm\":{\"sm_id\":\"501\",\"type\":\"text\",\"title\":\"Our first duet\",\"user\":{\"stage_name\":\"Ann\"}}},"
                + "{\"sm\":{\"sm_id\":\"502\",\"type\":\"video\",\"title\":\"Live at the park\",\"user\":{\"stage_name\":\"Bo\"},"
                + "\"videos\":[{\"cover_url\":\"http://localhost/c.jpg\",\"media_url\":\"http://localhost/v.mp4\"}]}}]}");
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"sm\":{\"sm_id\":\"501\",\"type\":\"text\",\"title\":\"Our first duet\",\"text\":\"We sang it live\","
                        + "\"user\":{\"id\":\"77\",\"stage_name\":\"Ann\"}}}");
        FragmentActivity activity = openPostsTab();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Our first duet") != null && find(root, "Live at the park") != null);

        // rowOf climbs from the title's text view to the view held directly by the RecyclerView,
        // so the row's other views can be checked within it.
        View textRow = rowOf(find(root, "Our first duet"));
        View videoRow = rowOf(find(root, "Live at the park"));
        // Which layout a row got is told by a view only that kind has here: post_images for
        // image-and-text, video_cover_view for video.
        assertNotNull("the text post is in the image-and-text row", textRow.findViewById(R.id.post_images));
        assertNotNull("the video post is in the video row", videoRow.findViewById(R.id.video_cover_view));
        assertTrue("its author is shown", find(textRow, "Ann") != null);

        textRow.performClick();
        // The tap only asks for an activity to start; the intent is taken from the activity's
        // shadow, then its path and its resolving to a manifest activity are checked.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the row opens a link", link);
        assertEquals("/post/detail", link.getData().getPath());
        assertNotNull("the post link resolves",
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        // Building the page from that same intent checks that the link's post id reaches the page
        // and that its detail is asked for and shown.
        CommunityPostDetailActivity page = Hosts.keep(Robolectric.buildActivity(CommunityPostDetailActivity.class, link).setup()).get();
        View pageRoot = page.getWindow().getDecorView();
        waitFor(pageRoot, () -> find(pageRoot, "We sang it live") != null);
        assertTrue("the post page shows the post", find(pageRoot, "We sang it live") != null);
        // Another post page (one an earlier test left) may ask the same path after it.
        assertTrue("the post is asked for", Requests.asked("/sm/detail", "sm_id=501"));

        videoRow.performClick();
        Intent videoLink = shadowOf(activity).getNextStartedActivity();
        assertEquals("502", videoLink.getData().getQueryParameter("sm_id"));
    }

    @Test
    public void aPostRowShowsItsCommunityWhichATapOpens() throws Exception {
        // Only post 501 has community_info; 503 has none, so its row must not show a community
        // name.
        ApiServer.answer("GET", "/api/v17/community/user-posts", 200, "{\"items\":["
                + "{\"sm\":{\"sm_id\":\"501\",\"type\":\"text\",\"title\":\"Our first duet\",\"community_id\":9,"
                + "\"community_info\":{\"community_id\":9,\"title\":\"Duet Club\"},\"user\":{\"id\":\"77\",\"stage_name\":\"Ann\"}}},"
                + "{\"sm\":{\"sm_id\":\"503\",\"type\":\"text\",\"title\":\"Solo night\",\"user\":{\"id\":\"78\",\"stage_name\":\"Bo\"}}}]}");
        FragmentActivity activity = openPostsTab();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Solo night") != null);

        View withCommunity = rowOf(find(root, "Our first duet"));
        View without = rowOf(find(root, "Solo night"));
        assertTrue("the post's community is named in its row", findShown(withCommunity, "Duet Club") != null);
        // The name view is found in the row without a community too, so only whether it is shown
        // tells the two rows apart.
        assertFalse("a post in no community names none",
                without.findViewById(R.id.txt_community_name).isShown());
        assertTrue("the rows have no follow button", findShown(root, "Follow") == null);

        find(withCommunity, "Duet Club").performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the community's name opens a link", link);
        // The link carries the id from community_info as its community_id query parameter.
        assertEquals("9", link.getData().getQueryParameter("community_id"));
        assertNotNull("the community link resolves",
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
    }

    @Test
    public void aRefusedPostsTabShowsTheServersMessage() throws Exception {
        ApiServer.answer("GET", "/api/v17/community/user-posts", 403,
                "{\"error\":{\"code\":403,\"message\":\"These posts are private\"}}");
        FragmentActivity activity = openPostsTab();
        View root = activity.getWindow().getDecorView();
        // No assertion follows: Screens.waitFor fails the test if the message isn't shown within
        // its tries.
        waitFor(root, () -> findShown(root, "These posts are private") != null);
    }

    /** The profile's community pages as a profile's community card gives them, with the posts tab picked. */
    private static FragmentActivity openPostsTab() {
        // Two sub-tabs, each a name and the address its list is loaded from; only the posts
        // address is answered in these tests.
        TabBean communities = new TabBean();
        communities.setName("Communities");
        communities.setUrl("/api/v17/community/user-communities");
        TabBean posts = new TabBean();
        posts.setName("Posts");
        posts.setUrl("/api/v17/community/user-posts");
        TabBean card = new TabBean();
        card.setSubType(Arrays.asList(communities, posts));
        Bundle args = new Bundle();
        // The card reaches the fragment through its arguments, under the tab_info key.
        args.putParcelable("tab_info", card);
        ProfileCommunityFragment pages = new ProfileCommunityFragment();
        pages.setArguments(args);
        FragmentActivity activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        // commitNow adds the pages at once, so requireView and the Posts tab exist on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages).commitNow();
        find(pages.requireView(), "Posts").performClick();
        return activity;
    }

    private static View rowOf(View view) {
        // The row is the ancestor whose own parent is the RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
