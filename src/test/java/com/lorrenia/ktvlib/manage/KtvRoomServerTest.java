/*
 * Each test starts the fake API server and a gateway on a free port, and points the app's gateway
 * host preference at it. It then enters room 81 through the launcher and checks what a listener on
 * the room's controller receives in handleMessageAsync. enterRoom answers the room request with
 * the gateway's port and builds the PartyActivity the launcher started. The teardown destroys that
 * activity first, then closes and unbinds the room, and only then stops both servers. Messages are
 * gathered in concurrent containers, and the test thread waits on a latch or a blocking queue with
 * a ten second limit.
 */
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
import com.lorrenia.quasato.online.proto.IncrSyncPacket;
import com.lorrenia.quasato.online.proto.IncrSyncResponse;
import com.lorrenia.quasato.online.proto.KTVJoinRoomRequest;
import com.lorrenia.quasato.online.proto.RoomGiftMsg;
import com.lorrenia.quasato.online.proto.RoomSeatChangeMsg;
import com.lorrenia.quasato.online.smgateway.SMGatewayManager;
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGift;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange;
import com.lorrenia.quasato.online.smgateway.bean.request.BaseCommonSocketRequest;
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightStatusNotify;
import gateway.ConnectOptions;
import gateway.SMGateway;
import gateway.SMGatewayClient;
import host.Screens;
import hosts.ServerHosts;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
    /**
     * Set by enterRoom; it stays null if a test failed before the page started, which the teardown
     * checks.
     */
    private ActivityController<PartyActivity> screen;

    @Before
    public void start() {
        ApiServer.start();
        ApiServer.reset();
        // Port 0 lets the server take any free port; the tests read it back through getPort.
        gateway = new GatewayServer(0).start();
        // Set before any room is entered, so the app's gateway host is the local server's.
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.getHost());
    }

    @After
    public void leave() {
        // Takes the activity through pause, stop and destroy before the room is closed.
        if (screen != null) screen.pause().stop().destroy();
        // Closes and unbinds the room even when a test has already closed it, as the first test
        // does.
        RoomController.closeRoom(ROOM_ID);
        KtvRoomManager.unbindRoom(ROOM_ID);
        gateway.close();
        ApiServer.stop();
    }

    @Test
    public void roomEnteredByItsLinkJoinsItsGatewayAndHearsItsMessages() throws Exception {
        // Capacity 4 bounds the queue; add throws once it is full, which only a fifth 900401
        // message before the poll would cause.
        BlockingQueue<RoomMessageCommand> messages = new ArrayBlockingQueue<>(4);
        // Registered before entering, so no message that arrives after the join is missed.
        KtvRoomManager.getRoomController(ROOM_ID).addListener(new RoomJoinListener() {
            @Override public void handleMessage(Message message) { }
            @Override public void handleMessageAsync(Message message) {
                // Keeps only message type 900401, with its object cast to a room message command.
                if (message.what == 900401) messages.add((RoomMessageCommand) message.obj);
            }
        });

        enterRoom();

        KTVJoinRoomRequest join = null;
        // Scans every packet the gateway received; if the join was sent more than once, the last
        // one parsed is kept.
        for (GatewayServer.Received r : gateway.getReceived()) {
            if (r.getMessageType() == GatewayServer.JOIN_ROOM) join = KTVJoinRoomRequest.parseFrom(r.getPayload());
        }
        assertNotNull("the room is joined on its gateway", join);
        assertEquals(ROOM_ID, join.getRoomId());
        // The join response's token is expected to be "room-" followed by the id, the same string
        // the other client's request carries below.
        assertEquals("room-" + ROOM_ID, AppHolder.getJoinRoomRes().token);
        assertEquals(ROOM_ID, RoomController.getCurrentRoomId());

        // Another member of the room says hello: the room hears it.
        CountDownLatch otherIn = new CountDownLatch(1);
        // A second gateway client with user id 77 connects to the same server as the other member.
        SMGatewayClient other = SMGateway.createClient(new ConnectOptions.Builder()
                .setHost(gateway.getHost()).setPort(gateway.getPort()).setUserId(77L).build());
        other.setListener(new GatewayListener() {
            @Override public void onError(int type, String message) { }
            @Override public void onDisconnected(int reason, String message) { }
            @Override public void onReconnected() { }
            // A token update is taken as the sign that the client is in; only this callback counts
            // the latch down.
            @Override public void onTokenUpdated(String token) { otherIn.countDown(); }
        });
        other.start();
        // Waits at most ten seconds; assertTrue fails if the latch never reached zero.
        assertTrue(otherIn.await(10, TimeUnit.SECONDS));
        // The anonymous request fixes type 5, recipient TO_ALL, the content and the system extra;
        // the assertions below expect each of them back unchanged.
        BaseCommonSocketRequest hello = new BaseCommonSocketRequest() {
            @Override public int getType() { return 5; }
            @Override public long getToUid() { return TO_ALL; }
            @Override public String getContent() { return "hello room"; }
            @Override public String getSysExtra() { return "{\"user_info\":{\"uid\":77}}"; }
        };
        hello.setFromNickName("Ann");
        // The request is wrapped with a base request of type 1 and the room's token before it is
        // sent as bytes.
        other.send(hello.getMessageType(),
                hello.toProto(BaseRequest.newBuilder().setType(1).build(), "room-" + ROOM_ID).toByteArray(), null);
        // poll returns null if nothing arrives within ten seconds, and the assertNotNull below
        // then reports it.
        RoomMessageCommand message = messages.poll(10, TimeUnit.SECONDS);
        // The other client is closed before the assertions, so a failing assertion does not leave
        // it connected.
        SMGateway.closeClient(other);

        assertNotNull("the room message reaches the room", message);
        assertEquals(5, message.getTinyType());
        assertEquals("hello room", message.getTinyContent());
        assertEquals("Ann", message.getFromNickName());
        assertEquals("{\"user_info\":{\"uid\":77}}", message.getSysExtra());

        // Leaving the room lets its gateway go.
        RoomController.closeRoom(ROOM_ID);
        // Closing the room leaves the gateway manager with no gateway.
        assertNull(SMGatewayManager.getGateway());
    }

    @Test
    public void theRoomsNotifiesAndStateSyncReachItsPagesAsTheMessagesTheyRead() throws Exception {
        Map<Integer, Object> heard = new ConcurrentHashMap<>();
        // Counts down once for each distinct message type, so repeats of one type cannot open the
        // latch alone.
        CountDownLatch both = new CountDownLatch(2);
        KtvRoomManager.getRoomController(ROOM_ID).addListener(new RoomJoinListener() {
            @Override public void handleMessage(Message message) { }
            @Override public void handleMessageAsync(Message message) {
                // put returns null only for the first message of each type, so the first object
                // heard is the one kept.
                if ((message.what == 700249 || message.what == 720101) && heard.put(message.what, message.obj) == null) both.countDown();
            }
        });
        enterRoom();

        // A team fight's round (its bean's JSON) and a seat taken (a packet of the room's state sync).
        gateway.notify(700249, "{\"status\":2,\"red_score\":5,\"fight_type\":1}".getBytes(StandardCharsets.UTF_8), 0L);
        // A single state sync response with one seat change packet, taken at seat 3 by user 77; it
        // reaches the room as message 720101.
        gateway.notify(33554947, IncrSyncResponse.newBuilder().addPacket(IncrSyncPacket.newBuilder().setType("room_seat_change")
                .setData(RoomSeatChangeMsg.newBuilder().setType(1).setSeatId(3).setOpUid(77L).build().toByteString()))
                .build().toByteArray(), 0L);
        assertTrue("both reach the room", both.await(10, TimeUnit.SECONDS));

        // The team fight JSON fills the bean's status and red score; fight_type is not checked.
        TeamFightStatusNotify round = (TeamFightStatusNotify) heard.get(700249);
        assertEquals(2, round.getStatus());
        assertEquals(5L, round.getRedScore());
        IncrSyncRoomSeatChange seat = (IncrSyncRoomSeatChange) heard.get(720101);
        assertEquals(3, seat.seatId);
        assertEquals(77L, seat.opUid);
    }

    @Test
    public void theRoomsLevelAndAGiftInItsStateSyncReachEachPageThatReadsThem() throws Exception {
        Map<Integer, Object> heard = new ConcurrentHashMap<>();
        // Three distinct types are expected: the level, plus the same gift under two message
        // types.
        CountDownLatch all = new CountDownLatch(3);
        KtvRoomManager.getRoomController(ROOM_ID).addListener(new RoomJoinListener() {
            @Override public void handleMessage(Message message) { }
            @Override public void handleMessageAsync(Message message) {
                if ((message.what == 700207 || message.what == 810006 || message.what == 700203)
                        && heard.put(message.what, message.obj) == null) all.countDown();
            }
        });
        enterRoom();

        // The room's level (the room info bar reads it), and a gift sent in the room (a packet of the room's state sync).
        gateway.notify(700207, ("{\"id\":" + ROOM_ID + ",\"level\":4}").getBytes(StandardCharsets.UTF_8), 0L);
        gateway.notify(33554947, IncrSyncResponse.newBuilder().addPacket(IncrSyncPacket.newBuilder().setType("send_gift")
                .setData(RoomGiftMsg.newBuilder().setGiftId(12L).setBatchStarlight(30).build().toByteString()))
                .build().toByteArray(), 0L);
        assertTrue("each reaches the room", all.await(10, TimeUnit.SECONDS));

        // The level JSON reaches the room as a RoomBean.
        assertEquals(4, ((RoomBean) heard.get(700207)).level);
        IncrSyncRoomGift gift = (IncrSyncRoomGift) heard.get(700203);
        assertEquals("the multi-voice seats' message: the batch's starlight", 30, gift.batchStarlight);
        // An identity check: both message types must carry the same gift object, not equal copies.
        assertTrue("the showy pages' message: the same gift", heard.get(810006) == gift);
    }

    /** Enters the room by its link (its answer names the gateway replacement) and waits until it is the current room. */
    private void enterRoom() throws InterruptedException {
        // Registered in each test because start resets the answers; the room answer gives the
        // local gateway's port.
        ApiServer.answer("GET", "/party/room/" + ROOM_ID, 200,
                "{\"room\":{\"id\":" + ROOM_ID + ",\"name\":\"Night Songs\",\"room_mode\":0,\"group\":7,"
                        + "\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":" + gateway.getPort() + "},"
                        + "\"stream_info\":[{\"type\":\"agora\"}]}}");
        Application app = RuntimeEnvironment.getApplication();
        // The card carries only the room's id; the rest of the room comes from the answered
        // request.
        RoomBean card = new RoomBean();
        card.id = ROOM_ID;
        // The launcher does not open the page itself; the intent it starts is picked up on the
        // next line.
        KtvLauncher.enterRoom(app, card, null, null, null, "native_party-home-feed-hot", "party_square_hot");
        // Robolectric records the started intent; building the activity from it and calling setup
        // takes it through create, start and resume.
        screen = Robolectric.buildActivity(PartyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Waits until the controller reports this room as the current one, the point the tests
        // rely on before reading the gateway.
        Screens.waitFor(screen.get().getWindow().getDecorView(), () -> RoomController.getCurrentRoomId() == ROOM_ID);
    }
}
