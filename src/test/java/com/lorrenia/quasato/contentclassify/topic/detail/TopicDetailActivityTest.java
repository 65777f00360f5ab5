package com.lorrenia.quasato.contentclassify.topic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeeplinkRouter;
import host.Screens;
import server.ApiServer;

/**
 * A topic's link (as the hot topics and the search's topic rows open it) resolves to the topic page,
 * which loads the topic from the API replacement and shows its name and description; following the
 * topic is sent there and the page shows it followed.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void aTopicLinkOpensTheTopicFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeeplinkRouter.open(app, "sm://topic/?id=t7");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link opens a page", opened);
        assertEquals(TopicDetailActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        View root = openTopic(opened);
        assertNotNull("the topic's description shows", Screens.find(root, "Slow songs of the week"));
        assertNotNull("the topic's name shows", Screens.find(root, "#Ballads"));
        ApiServer.Received asked = ApiServer.lastTo("/sm/topic");
        assertNotNull("the topic was asked of the API replacement", asked);
        assertTrue(asked.getQuery(), asked.getQuery().contains("topic_id=t7"));
    }

    @Test
    public void followingTheTopicIsSentToTheServer() throws Exception {
        ApiServer.answer("POST", "/sm/topic/follow", 200, "{}");
        View root = openTopic(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", "t7"));

        Screens.find(root, "Follow new").performClick();
        Screens.waitFor(root, () -> Screens.find(root, "Following new") != null);
        assertNotNull("the topic shows as followed", Screens.find(root, "Following new"));
        ApiServer.Received sent = ApiServer.lastTo("/sm/topic/follow");
        assertNotNull("the follow went to the API replacement", sent);
        assertTrue(sent.getBody(), sent.getBody().contains("\"topic_id\":\"t7\"") && sent.getBody().contains("\"follow\":true"));
    }

    /** Opens the topic page with the intent; the API replacement gives topic t7, not followed. */
    private static View openTopic(Intent intent) throws InterruptedException {
        ApiServer.answer("GET", "/sm/topic", 200,
                "{\"topic\":{\"topic_id\":\"t7\",\"name\":\"Ballads\",\"description\":\"Slow songs of the week\",\"is_follow\":0},"
                        + "\"categories\":[],\"is_official\":false}");
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        Screens.waitFor(root, () -> Screens.find(root, "Slow songs of the week") != null);
        return root;
    }
}
