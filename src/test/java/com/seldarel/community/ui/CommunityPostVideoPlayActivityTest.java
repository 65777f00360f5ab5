/*
 * Tests that tapping a video post's cover on the post page starts the video play page, and that
 * its player then requests the post's media file from the test server. The server's base address
 * from start() goes into the cover and media URLs, so the player's fetch shows up among the
 * server's recorded requests.
 */
package com.seldarel.community.ui;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Hosts;
import router.CommunityRouter;
import server.ApiServer;

/**
 * A video post's cover on the post page, tapped, opens the post's video page, whose player asks
 * for the post's video.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostVideoPlayActivityTest {
    /**
     * Base address returned by ApiServer.start(), used to build absolute media URLs that point
     * back at the test server.
     */
    private String base;

    @Before
    public void startServer() {
        base = ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void theCoverOpensTheVideoPage() throws Exception {
        // The width and height describe a portrait video; the cover and media URLs both point at
        // the test server so that their requests are recorded.
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"sm\":{\"sm_id\":\"502\",\"type\":\"video\",\"text\":\"Our duet on video\",\"user\":{\"stage_name\":\"Ann\"},"
                        + "\"videos\":[{\"cover_url\":\"" + base + "/media/cover.jpg\",\"media_url\":\"" + base + "/media/duet.mp4\","
                        + "\"width\":720,\"height\":1280}]}}");

        CommunityRouter.openPostDetail(RuntimeEnvironment.getApplication(), "502");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommunityPostDetailActivity page = Hosts.keep(Robolectric.buildActivity(CommunityPostDetailActivity.class, link).setup()).get();
        View root = page.getWindow().getDecorView();
        View cover = root.findViewById(R.id.video_cover_container);
        // The cover container shows only after the detail loads, so the test waits until isShown
        // is true before clicking.
        waitFor(root, cover::isShown);
        cover.performClick();

        Intent videoPage = shadowOf(page).getNextStartedActivity();
        assertNotNull("the cover opens a page", videoPage);
        // The started intent's component must name the video play activity exactly.
        assertEquals(CommunityPostVideoPlayActivity.class.getName(), videoPage.getComponent().getClassName());
        CommunityPostVideoPlayActivity player = Hosts.keep(Robolectric.buildActivity(CommunityPostVideoPlayActivity.class, videoPage).setup()).get();
        View playerRoot = player.getWindow().getDecorView();
        // The player fetches the media asynchronously after setup, so the test waits until the
        // server has received a request for the file.
        waitFor(playerRoot, () -> ApiServer.lastTo("/media/duet.mp4") != null);

        assertNotNull("the page's player asks for the post's video", ApiServer.lastTo("/media/duet.mp4"));
        // Finishing the player before teardown ends its playback in addition to Hosts.endAll.
        player.finish();
    }
}
