/*
 * Drives one invite through two server answers in turn: a refusal first, then an accept. The test
 * subscribes to LiveTypeEvent before the dialog opens, so every type posted during the run is
 * collected. Before each click it registers a canned reply for the response path. It then reads
 * what the dialog sent from the server's record of the last request. The signed-in rule supplies
 * the user id 5 that the request body must carry.
 */
package com.lorrenia.livelib.room.dialog;

import static host.Screens.idleUntil;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.PkNotifyBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import host.Hosts;
import host.SignedIn;
import live.event.LiveTypeEvent;
import server.ApiServer;

/**
 * The PK once-more invite (LivePkOnceMoreDialog.newInstance; no built page opens it): the anchor's accept goes to the
 * server, and only the server's yes closes the invite and tells the room that the PK goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePkOnceMoreDialogTest {

    /**
     * Ends every host screen started through Hosts, so a finished test leaves no activity behind
     * for the next one.
     */
    @After
    public void endScreens() {
        Hosts.endAll();
    }

    /**
     * Signs user 5 in for each test; the body check at the end expects exactly that id.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn("5");

    @Test
    public void anAcceptSentToTheServerClosesTheInviteOnlyWhenTheServerTakesIt() throws Exception {
        List<Integer> events = new ArrayList<>();
        // Subscribing before the dialog exists catches any type posted while it opens, so the
        // emptiness check covers the whole refused step.
        EventBus.getDefault().toObservable(LiveTypeEvent.class).subscribe(e -> events.add(e.getType()));
        FragmentActivity activity = Hosts.start();
        LivePkOnceMoreDialog dialog = LivePkOnceMoreDialog.newInstance(new PkNotifyBean());
        dialog.show(activity.getSupportFragmentManager(), "once-more");
        // Runs the show transaction now, so requireView below finds the dialog's view instead of
        // throwing.
        activity.getSupportFragmentManager().executePendingTransactions();

        // The reply is an HTTP 200 but carries dm_error 7, and the dialog still treats it as a
        // refusal: the status alone does not decide the outcome.
        ApiServer.answer("POST", "/pk/once-more-response", 200, "{\"dm_error\":7,\"error_msg\":\"busy\"}");
        dialog.requireView().findViewById(R.id.Ib).performClick();
        // The toast is the visible sign that the refused answer has been handled; waiting for it
        // keeps the isAdded check from racing the request.
        waitFor(dialog.requireView(), () -> ShadowToast.getLatestToast() != null);
        assertTrue("a refused answer keeps the invite open", dialog.isAdded());
        assertTrue(events.isEmpty());

        // Replacing the canned reply with dm_error 0 makes the same click succeed this time.
        ApiServer.answer("POST", "/pk/once-more-response", 200, "{\"dm_error\":0}");
        dialog.requireView().findViewById(R.id.Ib).performClick();
        idleUntil(() -> !dialog.isAdded());
        // Takes the body of the latest request to this path, which is the second, accepted one.
        String sent = ApiServer.lastTo("/pk/once-more-response").getBody();
        assertTrue(sent, sent.contains("user_id=5") && sent.contains("action=accept"));
        // Exactly one event, of type 2, arrives, and it arrives only after the accepted answer.
        assertEquals("the room hears that the PK goes on", List.of(2), events);
        activity.finish();
    }
}
