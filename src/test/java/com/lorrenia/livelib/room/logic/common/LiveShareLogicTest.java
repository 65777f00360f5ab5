/*
 * Checks a share check end to end: room "61" is bound to a live with id 905, message 5002 goes
 * through LiveLogicCenter, and the loop pumps the main looper until the share-enabled LiveData is
 * set. An answer with dm_error 0 must leave sharing on and loading off. The request must also
 * carry the bound live's id.
 */
package com.lorrenia.livelib.room.logic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.lorrenia.quasato.general.bean.LiveModel;

import livecore.LiveLogicCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** A live room's share check: the room's message 5002 asks the server, and an answer that allows it turns sharing on. */
@RunWith(RobolectricTestRunner.class)
public class LiveShareLogicTest {
    private static final String CHECK = "/live-go-service-v1/room/share-check";

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        LiveLogicCenter.release("61");
        ApiServer.stop();
    }

    @Test
    public void theRoomsShareCheckTurnsSharingOn() throws Exception {
        ApiServer.answer("GET", CHECK, 200, "{\"dm_error\":0}");
        LiveModel live = new LiveModel();
        live.live_id = 905;
        LiveLogicCenter.bindLive("61", live);
        LiveShareLogic logic = LiveLogicCenter.getLogic("61", LiveShareLogic.class);

        Message msg = Message.obtain();
        msg.what = 5002;
        LiveLogicCenter.sendMessage("61", msg);
        // At most 500 rounds of 10 ms; it stops as soon as any value, true or false, has been
        // posted.
        for (int i = 0; i < 500 && logic.getShareEnabledLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Boolean.TRUE, logic.getShareEnabledLiveData().getValue());
        assertEquals(Boolean.FALSE, logic.getShareLoadingLiveData().getValue());
        assertTrue(ApiServer.lastTo(CHECK).getQuery().contains("live_id=905"));
    }
}
