/*
 * Opens the practice chat fragment with a role and an entry action served by the API replacement,
 * then checks that the greeting and a self-sent message both show up as text. The fragment is
 * added synchronously into the content view, and waitFor repeatedly idles, measures and lays out
 * the whole window until the text can be found. A typed message is fed in as a fragment result on
 * the chat's child fragment manager, the channel the fragment listens on.
 */
package com.lorrenia.practicelib.home;

import static host.Screens.find;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import server.ApiServer;

/** The practice room's robots come from the server's config and greet on entry; a typed message joins the chat. */
@RunWith(RobolectricTestRunner.class)
public class PracticeChatFragmentTest {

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
    public void robotsGreetAndAMessageJoinsTheChat() throws Exception {
        // Role "ann" has one action for the other_enter key: the comment "Welcome!" and a bubble
        // shown for 0 ms.
        ApiServer.answer("GET", "/library/exec-sing/eva-config", 200,
                "{\"roles\":[{\"role_key\":\"ann\"}],\"actions\":[{\"role_key\":\"ann\",\"action_key\":\"other_enter\","
                        + "\"comment_texts\":[\"Welcome!\"],\"bubble\":{\"bubble_text\":{\"other\":\"Hi there\"},\"bubble_time_ms\":0}}]}");
        FragmentActivity activity = Hosts.start();
        PracticeChatFragment chat = PracticeChatFragment.Companion.newInstance(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        View root = activity.getWindow().getDecorView();
        // The greeting is shown as the role key, a colon and the comment text, which gives "ann:
        // Welcome!".
        waitFor(root, "ann: Welcome!");

        Bundle typed = new Bundle();
        typed.putCharSequence("message", "Hello robots");
        // Posting under "send_message_by_self" with the text under "message" feeds the chat the
        // same result its input would send.
        chat.getChildFragmentManager().setFragmentResult("send_message_by_self", typed);
        waitFor(root, "Hello robots");
    }

    /**
     * Each of at most 500 rounds runs queued main-looper work and then measures and lays out the
     * window at exactly 1080 by 1920. This way views added since the last round, such as new list
     * rows, get a size and position before find looks for the text. A timeout ends in
     * assertNotNull with the text in its message.
     */
    private static void waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 500 && find(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
        assertNotNull(text + " is shown", find(root, text));
    }
}
