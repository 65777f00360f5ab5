package com.lorrenia.ktvlib.base.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorrenia.ktvlib.PartyActivity;
import com.lorrenia.ktvlib.controller.RoomController;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVGetRTCTokenRequest;
import com.lorrenia.quasato.online.proto.KTVJoinRoomResponse;
import host.Screens;
import host.TestRoom;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GatewayServer;

/** Entering a party room whose join the gateway refuses: its voice channel token is asked of the gateway and the room is joined. */
@RunWith(RobolectricTestRunner.class)
public class KtvRoomViewModelTest {

    private static final long ROOM_ID = 9L;
    private static final int RTC_TOKEN = 33555458;

    private final TestRoom testRoom = new TestRoom(ROOM_ID);

    @After
    public void leave() {
        testRoom.leave();
    }

    /** The gateway here serves no voice token: the room is asked for one and joined without it. */
    @Test
    public void enteredRoomAsksForTokenAndJoins() throws Exception {
        testRoom.signIn("5", null);
        GatewayServer server = testRoom.connect(gateway -> {
            gateway.answer(GatewayServer.JOIN_ROOM, KTVJoinRoomResponse.newBuilder()
                    .setBase(BaseResponse.newBuilder().setCode(403).setMsg("closed")).build().toByteArray());
            return Unit.INSTANCE;
        });
        PartyActivity room = testRoom.enter("Night Songs", 0, "", "");

        Screens.waitFor(room.getWindow().getDecorView(), () -> RoomController.getCurrentRoomId() == ROOM_ID);
        KTVGetRTCTokenRequest asked = null;
        for (GatewayServer.Received r : server.getReceived()) {
            if (r.getMessageType() == RTC_TOKEN) asked = KTVGetRTCTokenRequest.parseFrom(r.getPayload());
        }
        assertNotNull(asked);
        assertEquals(ROOM_ID, asked.getRoomId());
    }
}
