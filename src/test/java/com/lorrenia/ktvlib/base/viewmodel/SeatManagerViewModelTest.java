package com.lorrenia.ktvlib.base.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import app.AppHolder;
import app.prefs.AppPrefs;
import callback.GatewayMessageHandler;
import com.lorrenia.ktvlib.controller.RoomController;
import com.lorrenia.ktvlib.manage.KtvRoomManager;
import com.lorrenia.quasato.ktv.bean.RoomExtraBean;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVGetSeatResponse;
import com.lorrenia.quasato.online.proto.KTVJoinSeatRequest;
import com.lorrenia.quasato.online.proto.KTVJoinSeatResponse;
import com.lorrenia.quasato.online.proto.SeatItem;
import com.lorrenia.quasato.online.smgateway.SMGatewayManager;
import hosts.ServerHosts;
import ixviria.GatewayConnector;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.GatewayServer;

/** A party room's seats through the seat view model and the gateway replacement. */
@RunWith(RobolectricTestRunner.class)
public class SeatManagerViewModelTest {

    private static final long ROOM_ID = 12L;
    private static final int GET_SEAT = 33555203;
    private static final int JOIN_SEAT = 33555201;

    private static class Room implements GatewayConnector.RoomServer {
        final CountDownLatch loggedIn = new CountDownLatch(1);
        private String tag;

        @Override public void setTag(String tag) { this.tag = tag; }
        @Override public String getTag() { return tag; }
        @Override public void onLoginSucceed() { loggedIn.countDown(); }
        @Override public GatewayMessageHandler getCallback() { return (type, data) -> { }; }
        @Override public void onError(int code, String msg) { }
        @Override public void onDisconnected(int code, String msg) { }
        @Override public void onReconnected() { }
        @Override public void onDetached() { }
    }

    private GatewayServer server;
    private final Room room = new Room();

    @Before
    public void enterRoom() throws Exception {
        server = new GatewayServer(0).start();
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, server.getHost());
        GatewayConnector.INSTANCE.connect(room, "ktv-gateway.room", server.getPort(), 7, 0);
        assertTrue(room.loggedIn.await(10, TimeUnit.SECONDS));
        SMGatewayManager.setRoom(1, "room-12");
        RoomExtraBean extra = new RoomExtraBean();
        extra.getRoom().id = ROOM_ID;
        KtvRoomManager.getBucketViewModel(ROOM_ID).setRoomExtra(extra);
        RoomController.prepareRoom(extra.getRoom(), null);
        RoomController.joinSdkRoom();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void leave() {
        AppHolder.getRoomManager().setSeatList(null);
        RoomController.closeRoom(ROOM_ID);
        KtvRoomManager.unbindRoom(ROOM_ID);
        GatewayConnector.INSTANCE.disconnect(room);
        server.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap on a free seat joins it: the gateway is asked for that seat, and the user is seated and heard. */
    @Test
    public void tappedFreeSeatIsJoinedAndPublishes() throws Exception {
        server.answer(GET_SEAT, KTVGetSeatResponse.newBuilder().setBase(BaseResponse.newBuilder().setCode(0))
                .addItems(SeatItem.newBuilder().setSeatId(100).setIsSeatHost(true))
                .addItems(SeatItem.newBuilder().setSeatId(101)).build().toByteArray());
        server.answer(JOIN_SEAT, KTVJoinSeatResponse.newBuilder().setBase(BaseResponse.newBuilder().setCode(0))
                .setSeatId(101).build().toByteArray());
        SeatManagerViewModel viewModel = new SeatManagerViewModel() { };

        AppHolder.refreshSeats();
        await(() -> AppHolder.getRoomManager().getSeatList() != null);
        List<com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem> seats = AppHolder.getRoomManager().getSeatList();
        assertNotNull(seats);
        assertEquals(2, seats.size());
        viewModel.onSeatClick(seats.get(1));
        await(viewModel::isJoinedSeat);

        assertTrue(viewModel.isJoinedSeat());
        assertEquals(RoomController.State.PUBLISHING, RoomController.getState());
        KTVJoinSeatRequest asked = null;
        for (GatewayServer.Received r : server.getReceived()) {
            if (r.getMessageType() == JOIN_SEAT) asked = KTVJoinSeatRequest.parseFrom(r.getPayload());
        }
        assertNotNull(asked);
        assertEquals(101, asked.getSeatId());
        assertEquals(0, asked.getJoinType());
        assertEquals("room-12", asked.getKtvToken());
    }
}
