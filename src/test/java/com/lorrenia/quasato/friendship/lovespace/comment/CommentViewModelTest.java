/*
 * Calls the love space view model's sendComment against a canned add-comment answer and pumps the
 * main looper until the completion callback runs, for at most 500 rounds of 10 ms. The success
 * callback must then have received the comment parsed from the answer, and the request body must
 * name the replied comment, the replied user and the sender.
 */
package com.lorrenia.quasato.friendship.lovespace.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrenia.quasato.friendship.lovespace.bean.CommentInfo;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** A love space reply goes to the API with the comment and user it answers, and the new comment comes back. */
@RunWith(RobolectricTestRunner.class)
public class CommentViewModelTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void aReplyNamesTheCommentAndUserItAnswers() throws Exception {
        ApiServer.answer("POST", "/special-relation/space/comment/add", 200,
                "{\"id\":\"c9\",\"comment\":\"thanks\",\"like_count\":0}");
        AtomicReference<CommentInfo> sent = new AtomicReference<>();
        AtomicBoolean completed = new AtomicBoolean();

        // From the body checks below, 11 goes into user_id, 33 into reply_user_id and c5 into
        // reply_id, and both user ids are sent as JSON numbers. The lambdas return Unit.INSTANCE
        // because they implement Kotlin function types from Java.
        new CommentViewModel().sendComment("11", "22", "thanks", "33", "c5",
                info -> { sent.set(info); return Unit.INSTANCE; },
                () -> Unit.INSTANCE,
                () -> { completed.set(true); return Unit.INSTANCE; });
        for (int i = 0; i < 500 && !completed.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue("the call completes", completed.get());
        assertEquals("c9", sent.get().getId());
        assertEquals("thanks", sent.get().getComment());
        String body = ApiServer.lastTo("/special-relation/space/comment/add").getBody();
        assertTrue(body, body.contains("\"reply_id\":\"c5\""));
        assertTrue(body, body.contains("\"reply_user_id\":33"));
        assertTrue(body, body.contains("\"user_id\":11"));
    }
}
