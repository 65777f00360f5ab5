/*
 * Each test sets up a live with id 88 and a fresh fake server. It opens the reminder through
 * remind with a chosen countdown and reads the blank-check request the dialog sends as JSON. The
 * first test answers by a click, then runs the clock past the countdown to show that no second
 * request follows. The second test lets a two-second countdown run out in two steps, 1.5 s and
 * then 0.6 s, so the request can only appear after the deadline.
 */
package com.lorrenia.livelib.room.dialog;

import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.LivePlayEmptyBean;
import com.lorrenia.quasato.general.bean.LiveModel;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import liveconfig.LiveConfig;
import server.ApiServer;

/**
 * The anchor's reminder of an empty live: the anchor's answer tells the server the live goes on; a reminder left
 * unanswered until its time is up tells the server to stop the live.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayEmptyTipsDialogTest {
    /**
     * Both outcomes are sent to this one path; only the confirm field differs between them.
     */
    private static final String BLANK_CHECK = "/live-go-service-v1/room/blank-check";

    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        ApiServer.start();
        // Clears answers and records left by an earlier test, so lastTo sees only this test's
        // requests.
        ApiServer.reset();
        LiveModel live = new LiveModel();
        live.live_id = 88;
        // The dialog takes the live id from this shared config; tearDown sets it back to null so
        // no other test sees live 88.
        LiveConfig.updateLive(live);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        LiveConfig.updateLive(null);
        ApiServer.stop();
    }

    /**
     * Builds a reminder bean with the given countdown in milliseconds and shows the dialog. It
     * then drains the main looper so the dialog's view exists before the caller clicks.
     */
    private LivePlayEmptyTipsDialog remind(long countDownTime) {
        LivePlayEmptyBean nobody = new LivePlayEmptyBean();
        // notifyType 101 and counter 1 are the same in both tests; only countDownTime varies
        // between them.
        nobody.notifyType = 101;
        nobody.counter = 1;
        nobody.countDownTime = countDownTime;
        LivePlayEmptyTipsDialog dialog = LivePlayEmptyTipsDialog.newInstance(nobody, null);
        dialog.show(host.get().getSupportFragmentManager(), "empty");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static JSONObject answer() throws Exception {
        // The request is sent off the main looper, so it has to be polled for rather than read
        // right after the click.
        idleUntil(() -> ApiServer.lastTo(BLANK_CHECK) != null);
        ApiServer.Received sent = ApiServer.lastTo(BLANK_CHECK);
        assertNotNull(sent);
        return new JSONObject(sent.getBody());
    }

    @Test
    public void theAnchorsAnswerKeepsTheLiveGoing() throws Exception {
        LivePlayEmptyTipsDialog dialog = remind(60000);
        dialog.requireView().findViewById(R.id.M).performClick();
        JSONObject sent = answer();
        assertEquals("on", sent.getString("confirm"));
        assertEquals(88, sent.getLong("live_id"));
        assertFalse(dialog.isAdded());

        // the reminder's time running out after the answer sends nothing more
        ApiServer.reset();
        // 61 s passes the 60000 ms countdown by one second, so the timer would already have fired
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(1000); // a stop sent by the timer goes out on the io thread
        // Drains anything the io thread posted back to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ApiServer.lastTo(BLANK_CHECK));
    }

    @Test
    public void aReminderLeftUnansweredStopsTheLive() throws Exception {
        LivePlayEmptyTipsDialog dialog = remind(2000);
        // 1500 ms is short of the 2000 ms countdown, so nothing may have been sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ApiServer.lastTo(BLANK_CHECK));
        // Another 600 ms brings the total to 2100 ms, past the deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        JSONObject sent = answer();
        assertEquals("off", sent.getString("confirm"));
        assertEquals(88, sent.getLong("live_id"));
        assertFalse(dialog.isAdded());
    }
}
