package com.lorrenia.ktvlib.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Message;
import app.AppHolder;
import app.prefs.AppPrefs;
import callback.GatewayListener;
import com.lorrenia.ktvlib.KtvLauncher;
import com.lorrenia.ktvlib.PartyActivity;
import com.lorrenia.ktvlib.controller.RoomController;
import com.lorrenia.quasato.ktv.bean.RoomBean;
import com.lorrenia.quasato.online.proto.BaseRequest;
import com.lorrenia.quasato.online.proto.KTVJoinRoomRequest;
import com.lorrenia.quasato.online.smgateway.SMGatewayManager;
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand;
import com.lorrenia.quasato.online.smgateway.bean.request.BaseCommonSocketRequest;
import gateway.ConnectOptions;
import gateway.SMGateway;
import gateway.SMGatewayClient;
import host.Screens;
import hosts.ServerHosts;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import roomlistener.RoomJoinListener;
import server.ApiServer;
import server.GatewayServer;

/**
 * A KTV room entered by its link connects to the gateway its answer names (the gateway replacement), joins the room
 * there, and hears the room's messages from another member; leaving the room lets the gateway go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "api")
public class KtvRoomServerTest {

    private static final long ROOM_ID = 81L;

    private GatewayServer gateway;

    @Before
    public void start() {
        ApiServer.start();
        ApiServer.reset();
        gateway = new GatewayServer(0).start();
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.getHost());
    }

    @After
    public void leave() {
        RoomController.closeRoom(ROOM_ID);
        KtvRoomManager.unbindRoom(ROOM_ID);
        gateway.close();
        ApiServer.stop();
    }

    @Test
    public void roomEnteredByItsLinkJoinsItsGatewayAndHearsItsMessages() throws Exception {
        ApiServer.answer("GET", "/party/room/" + ROOM_ID, 200,
                "{\"room\":{\"id\":" + ROOM_ID + ",\"name\":\"Night Songs\",\"room_mode\":0,\"group\":7,"
                        + "\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":" + gateway.getPort() + "},"
                        + "\"stream_info\":[{\"type\":\"agora\"}]}}");
        BlockingQueue<RoomMessageCommand> messages = new ArrayBlockingQueue<>(4);
        KtvRoomManager.getRoomController(ROOM_ID).addListener(new RoomJoinListener() {
            @Override public void handleMessage(Message message) { }
            @Override public void handleMessageAsync(Message message) {
                if (message.what == 900401) messages.add((RoomMessageCommand) message.obj);
            }
        });

        Application app = RuntimeEnvironment.getApplication();
        RoomBean card = new RoomBean();
        card.id = ROOM_ID;
        KtvLauncher.enterRoom(app, card, null, null, null, "native_party-home-feed-hot", "party_square_hot");
        PartyActivity activity = Robolectric.buildActivity(PartyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.waitFor(activity.getWindow().getDecorView(), () -> RoomController.getCurrentRoomId() == ROOM_ID);

        KTVJoinRoomRequest join = null;
        for (GatewayServer.Received r : gateway.getReceived()) {
            if (r.getMessageType() == GatewayServer.JOIN_ROOM) join = KTVJoinRoomRequest.parseFrom(r.getPayload());
        }
        assertNotNull("the room is joined on its gateway", join);
        assertEquals(ROOM_ID, join.getRoomId());
        assertEquals("room-" + ROOM_ID, AppHolder.getJoinRoomRes().token);
        assertEquals(ROOM_ID, RoomController.getCurrentRoomId());

        // Another member of the room says hello: the room hears it.
        CountDownLatch otherIn = new CountDownLatch(1);
        SMGatewayClient other = SMGateway.createClient(new ConnectOptions.Builder()
                .setHost(gateway.getHost()).setPort(gateway.getPort()).setUserId(77L).build());
        other.setListener(new GatewayListener() {
            @Override public void onError(int type, String message) { }
            @Override public void onDisconnected(int reason, String message) { }
            @Override public void onReconnected() { }
            @Override public void onTokenUpdated(String token) { otherIn.countDown(); }
        });
        other.start();
        assertTrue(otherIn.await(10, TimeUnit.SECONDS));
        BaseCommonSocketRequest hello = new BaseCommonSocketRequest() {
            @Override public int getType() { return 5; }
            @Override public long getToUid() { return TO_ALL; }
            @Override public String getContent() { return "hello room"; }
        };
        hello.setFromNickName("Ann");
        other.send(hello.getMessageType(),
                hello.toProto(BaseRequest.newBuilder().setType(1).build(), "room-" + ROOM_ID).toByteArray(), null);
        RoomMessageCommand message = messages.poll(10, TimeUnit.SECONDS);
        SMGateway.closeClient(other);

        assertNotNull("the room message reaches the room", message);
        assertEquals(5, message.getTinyType());
        assertEquals("hello room", message.getTinyContent());
        assertEquals("Ann", message.getFromNickName());

        // Leaving the room lets its gateway go.
        RoomController.closeRoom(ROOM_ID);
        assertNull(SMGatewayManager.getGateway());
    }
}
