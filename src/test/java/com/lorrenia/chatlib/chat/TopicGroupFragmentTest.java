/*
 * Builds TopicDetailActivity for topic t7 from an intent, with ApiServer answering /sm/topic with
 * one chat group, id 12, whose deeplink targets g12. The open helper waits for the group's name to
 * show, and groupPage climbs from that name to the ViewPager page holding it; the tests click that
 * page. Without a targetId extra, the click must start a chat intent for g12 that carries the
 * topic id. With targetId g12, it must finish the page instead.
 */
package com.lorrenia.chatlib.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.contentclassify.topic.detail.TopicDetailActivity;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/**
 * The topic page shows the topic's chat groups from its extras (through GroupFragmentFactory): a
 * group's name and its latest messages; a tapped group opens its chat for the topic, and the group of
 * the chat the page was opened from takes the user back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicGroupFragmentTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        // The single group has the name Ballad fans, online_num 5 and one text entry in
        // chat_text_list. Both tests and open depend on this answer.
        ApiServer.answer("GET", "/sm/topic", 200,
                "{\"topic\":{\"topic_id\":\"t7\",\"name\":\"Ballads\",\"description\":\"Slow songs of the week\",\"is_follow\":0},"
                        + "\"categories\":[],\"is_official\":false,\"extra\":{\"groups\":[{\"id\":12,\"name\":\"Ballad fans\","
                        + "\"online_num\":5,\"deeplink\":\"sm://chat/?chatType=2&targetId=g12\","
                        + "\"chat_text_list\":[{\"type\":\"text\",\"content\":\"SGVsbG8gdG9waWM=\"}]}]}}");
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void aTappedGroupOpensItsChatForTheTopic() throws Exception {
        TopicDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("id", "t7"));
        View root = page.getWindow().getDecorView();
        assertNotNull("the group's latest message runs on its page", Screens.find(root, "Hello topic"));

        groupPage(root).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull("the group's chat opens", opened);
        assertEquals("g12", opened.getData().getQueryParameter("targetId"));
        // The topic id t7 is added to the group's deeplink as id, beside the deeplink's own
        // targetId g12.
        assertEquals("t7", opened.getData().getQueryParameter("id"));
    }

    @Test
    public void theGroupOfTheChatItCameFromGoesBack() throws Exception {
        // targetId g12 equals the group's own target, and in this test the click must close the
        // page rather than open the chat.
        TopicDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("id", "t7").putExtra("targetId", "g12"));

        groupPage(page.getWindow().getDecorView()).performClick();
        assertTrue("the topic page closes", page.isFinishing());
        // Drains every started intent, and none may carry data, so no chat deeplink was started
        // again.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertNull("no chat is opened again", started.getData());
        }
    }

    private static TopicDetailActivity open(Intent intent) throws InterruptedException {
        TopicDetailActivity page = Hosts.keep(Robolectric.buildActivity(TopicDetailActivity.class, intent).setup()).get();
        View root = page.getWindow().getDecorView();
        // The searched text has a trailing space after the name, so it must match the page's text
        // exactly.
        Screens.waitFor(root, () -> Screens.find(root, "Ballad fans ") != null);
        assertNotNull("the topic's group shows with its name", Screens.find(root, "Ballad fans "));
        return page;
    }

    /** The page of the group, whose name shows on it. */
    private static View groupPage(View root) {
        View view = Screens.find(root, "Ballad fans ");
        // Climbs until the parent is the ViewPager, which gives the page view itself, the one that
        // takes the click.
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
