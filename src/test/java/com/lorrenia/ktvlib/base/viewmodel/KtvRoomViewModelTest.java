package com.lorrenia.ktvlib.base.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import app.AppHolder;
import app.prefs.AppPrefs;
import callback.GatewayMessageHandler;
import com.lorrenia.ktvlib.controller.RoomController;
import com.lorrenia.ktvlib.manage.KtvRoomManager;
import com.lorrenia.quasato.ktv.bean.RoomExtraBean;
import com.lorrenia.quasato.online.proto.KTVGetRTCTokenRequest;
import com.lorrenia.quasato.online.smgateway.SMGatewayManager;
import hosts.ServerHosts;
import ixviria.GatewayConnector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.GatewayServer;

/** Entering a party room: its voice channel token is asked of the gateway and the room is joined. */
@RunWith(RobolectricTestRunner.class)
public class KtvRoomViewModelTest {

    private static final long ROOM_ID = 9L;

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
    public void connect() throws Exception {
        server = new GatewayServer(0).start();
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, server.getHost());
        GatewayConnector.INSTANCE.connect(room, "ktv-gateway.room", server.getPort(), 7, 0);
        assertTrue(room.loggedIn.await(10, TimeUnit.SECONDS));
        SMGatewayManager.setRoom(1, "room-9");
        RoomExtraBean extra = new RoomExtraBean();
        extra.getRoom().id = ROOM_ID;
        KtvRoomManager.getBucketViewModel(ROOM_ID).setRoomExtra(extra);
        AppHolder.setCurrentRoomId(ROOM_ID);
    }

    @After
    public void leave() {
        RoomController.closeRoom(ROOM_ID);
        KtvRoomManager.unbindRoom(ROOM_ID);
        GatewayConnector.INSTANCE.disconnect(room);
        server.close();
    }

    /** The gateway here serves no voice token: the room is asked for one and joined without it. */
    @Test
    public void enteredRoomAsksForTokenAndJoins() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger code = new AtomicInteger(-1);
        AtomicReference<Object> data = new AtomicReference<>();

        new KtvRoomViewModel().enterRoom(activity, activity, (c, d) -> { code.set(c); data.set(d); });
        for (int i = 0; i < 100 && code.get() == -1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, code.get());
        assertNull(data.get());
        assertEquals(ROOM_ID, RoomController.getCurrentRoomId());
        KTVGetRTCTokenRequest asked = null;
        for (GatewayServer.Received r : server.getReceived()) {
            if (r.getMessageType() == 33555458) asked = KTVGetRTCTokenRequest.parseFrom(r.getPayload());
        }
        assertNotNull(asked);
        assertEquals(ROOM_ID, asked.getRoomId());
    }
}
