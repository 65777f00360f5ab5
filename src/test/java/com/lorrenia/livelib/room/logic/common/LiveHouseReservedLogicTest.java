/*
 * Drives a reservation logic against a local API replacement for room "62": the test scripts the
 * server's answers, sends a room message through LiveLogicCenter, then pumps the main looper until
 * LiveData values appear. The steps run in order. The update message triggers a GET of the reserve
 * info, and the result waits in the float-guide logic's immediate guides. handleChatGuide then
 * moves it into the reserved data, and a failing POST to reserve-op clears it again. Setup resets
 * the server, and teardown releases the room's logics, so each test starts fresh.
 */
package com.lorrenia.livelib.room.logic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.lorrenia.livelib.bean.LiveHouseReserveChatGuide;

import livecore.LiveLogicCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** A live room's live house reservation: the server's update (message 2020) fetches the show, which waits as a chat guide; once the guide is handled the banner's data shows. */
@RunWith(RobolectricTestRunner.class)
public class LiveHouseReservedLogicTest {
    private static final String INFO = "/live-go-service-v1/live-house/reserve-info";
    private static final String OP = "/live-go-service-v1/live-house/reserve-op";

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        LiveLogicCenter.release("62");
        ApiServer.stop();
    }

    /**
     * Polls at most 500 rounds, idling the Robolectric main looper and sleeping 10 ms each time,
     * so a wait ends after about five seconds; it never fails on timeout itself, so a stalled wait
     * shows up in the next assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theServersUpdateQueuesTheShowThenShowsIt() throws Exception {
        ApiServer.answer("GET", INFO, 200, "{\"dm_error\":0,\"data\":{\"id\":77,\"owner_uid\":62,\"show_uid\":62,"
                + "\"start_time\":0,\"room_delay_duration\":0,\"profile_show_duration\":0,\"reserve_status\":0,\"room_text\":\"Tonight\"}}");
        LiveHouseReservedLogic logic = LiveLogicCenter.getLogic("62", LiveHouseReservedLogic.class);
        LiveChatFloatGuideLogic guides = LiveLogicCenter.getLogic("62", LiveChatFloatGuideLogic.class);

        Message msg = Message.obtain();
        msg.what = 2020;
        LiveLogicCenter.sendMessage("62", msg);
        // The guide is posted only after the GET has answered, so by this point the request can be
        // inspected.
        waitFor(() -> guides.getImmediateGuides().getValue() != null);
        assertTrue(ApiServer.lastTo(INFO).getQuery().contains("anchor_uid=62"));
        LiveHouseReserveChatGuide guide = (LiveHouseReserveChatGuide) guides.getImmediateGuides().getValue();
        assertEquals(77L, guide.getData().getId());
        // Until handleChatGuide runs, the fetched show stays held in the guide and the banner data
        // is still null.
        assertEquals(null, logic.getReservedDataLiveData().getValue());

        logic.handleChatGuide(guide);
        waitFor(() -> logic.getReservedDataLiveData().getValue() != null);
        assertEquals("Tonight", logic.getReservedDataLiveData().getValue().getRoomText());

        // Booking a show the server says has expired (dm_error 2) drops the held show and tells its message.
        ApiServer.answer("POST", OP, 200, "{\"dm_error\":2,\"error_msg\":\"Show over\"}");
        String[] failed = new String[1];
        // Only the failure callback records anything; the one-slot array lets the lambda write the
        // message out.
        logic.submitReserveOp(guide.getData(), time -> kotlin.Unit.INSTANCE, m -> { failed[0] = m; return kotlin.Unit.INSTANCE; });
        waitFor(() -> failed[0] != null);
        assertEquals("Show over", failed[0]);
        assertTrue(ApiServer.lastTo(OP).getBody().contains("\"op\":\"reserve\""));
        assertEquals(null, logic.getReservedDataLiveData().getValue());
    }
}
