/*
 * Runs against a gateway on this machine, reached through TestRoom. Before each test, user 5 signs
 * in, connects, enters the room through PartyActivity and waits until RoomController reports room
 * 1 as current; after each test the room is left. Requests go through SMGatewayManager's gateway
 * with a Result callback, whose one-slot queue turns an asynchronous success or failure into a
 * value the test thread awaits for up to ten seconds. The second test opens a second client as
 * user 77 to send a room message. The third test sets the server's answer for one message type.
 */
package com.lorrenia.quasato.online.smgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import callback.CommonResCallback;
import callback.GatewayListener;
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomGetQueuedSongListReq;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSongListRes;
import com.lorrenia.quasato.online.proto.BaseRequest;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVChorusSongListResponse;
import com.lorrenia.quasato.online.proto.Song;
import com.lorrenia.quasato.online.proto.UserInfo;
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvJoinQueueReq;
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand;
import com.lorrenia.quasato.online.smgateway.bean.request.BaseCommonSocketRequest;
import com.lorrenia.quasato.online.smgateway.bean.response.GetQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.response.JoinQueueRes;
import com.lorrenia.ktvlib.roommode.ktv.bean.req.KtvGetQueueReq;
import com.lorrenia.ktvlib.PartyActivity;
import com.lorrenia.ktvlib.controller.RoomController;
import com.lorrenia.ktvlib.manage.KtvRoomManager;
import gateway.ConnectOptions;
import gateway.SMGateway;
import gateway.SMGatewayClient;
import server.GatewayServer;
import hosts.ServerHosts;
import host.Screens;
import host.TestRoom;
import kotlin.Unit;
import roomlistener.RoomJoinListener;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Room requests go through the app's gateway client to this machine's gateway and come back decoded, in a room that the
 * program itself joined there (host.TestRoom: its own gateway login and join).
 */
@RunWith(RobolectricTestRunner.class)
public class SMGatewayManagerTest {

    /**
     * Each callback puts one object in the queue: the result itself on success, or "code msg" on
     * failure. A failure therefore arrives as a String, and the cast in the test throws
     * ClassCastException.
     */
    private static class Result<T> extends CommonResCallback<T> {
        /**
         * Capacity 1, so a second callback would make add throw IllegalStateException.
         */
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);

        @Override public void onSuccess(T result) { results.add(result); }
        @Override public void onFailure(int code, String msg) { results.add(code + " " + msg); }

        /**
         * Returns null if no callback arrives within ten seconds.
         */
        Object await() throws InterruptedException { return results.poll(10, TimeUnit.SECONDS); }
    }

    private GatewayServer server;
    private final TestRoom room = new TestRoom(1);

    @Before
    public void connect() throws Exception {
        room.signIn("5", null);
        // The app's host setting points the room's gateway host at this machine's gateway; the room page joins there.
        server = room.connect(gateway -> Unit.INSTANCE);
        PartyActivity page = room.enter("Open Mic", 0, "", "");
        // Waits for the join to finish, so the requests below are sent in a joined room.
        Screens.waitFor(page.getWindow().getDecorView(), () -> RoomController.getCurrentRoomId() == 1L);
    }

    @After
    public void close() {
        room.leave();
    }

    @Test
    public void joinedSongComesBackInTheQueue() throws Exception {
        // Song id 100 and name "Song", which the queue read below must echo back.
        KtvJoinQueueReq join = new KtvJoinQueueReq();
        join.setSongId(100L);
        join.setSongName("Song");
        join.setDuration(180);
        join.setSongCover("cover.png");
        join.setStreamParams("");
        Result<JoinQueueRes> joined = new Result<>();
        SMGatewayManager.INSTANCE.getGateway().send(join, joined);
        // The queue is read only after the join has reported success.
        assertTrue(((JoinQueueRes) joined.await()).isSuccess());

        Result<GetQueueRes> queue = new Result<>();
        SMGatewayManager.INSTANCE.getGateway().send(new KtvGetQueueReq(false), queue);
        GetQueueRes res = (GetQueueRes) queue.await();
        assertEquals(1, res.queueItems.size());
        assertEquals("Song", res.queueItems.get(0).song_name);
        assertEquals(100L, res.queueItems.get(0).song_id);
        // The singer record carries the same singing id as the only queued item.
        assertEquals(res.queueItems.get(0).singing_id, res.singer.singing_id);
    }

    @Test
    public void roomMessageOfAnotherMemberReachesTheRoomsHandler() throws Exception {
        // Only the first matching message is read. The spare capacity keeps further matches from
        // making add throw.
        BlockingQueue<RoomMessageCommand> messages = new ArrayBlockingQueue<>(4);
        // Listens on room 1's controller. Only the async handler collects, and only messages whose
        // what is 900401.
        KtvRoomManager.getRoomController(1L).addListener(new RoomJoinListener() {
            @Override public void handleMessage(Message message) { }
            @Override public void handleMessageAsync(Message message) {
                if (message.what == 900401) messages.add((RoomMessageCommand) message.obj);
            }
        });
        // Released when the second client receives a token, which the test takes as that client
        // being connected.
        CountDownLatch otherIn = new CountDownLatch(1);
        // The second client resolves the same gateway host name through ServerHosts, uses the
        // local server's port and connects as user 77.
        SMGatewayClient other = SMGateway.createClient(new ConnectOptions.Builder()
                .setHost(ServerHosts.Resolver.resolve("ktv-gateway.room")).setPort(server.getPort()).setUserId(77L).build());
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
            // TO_ALL comes from BaseCommonSocketRequest's type hierarchy, since it is used here
            // unqualified.
            @Override public long getToUid() { return TO_ALL; }
            @Override public String getContent() { return "hello room"; }
        };
        hello.setFromNickName("Ann");
        // Sends the raw encoded bytes under the request's message type with no callback, using
        // base type 1 and room token "room-1".
        other.send(hello.getMessageType(),
                hello.toProto(BaseRequest.newBuilder().setType(1).build(), "room-1").toByteArray(), null);

        // Null after ten seconds if nothing arrived, and then the next line throws
        // NullPointerException.
        RoomMessageCommand message = messages.poll(10, TimeUnit.SECONDS);
        assertEquals("Ann", message.getFromNickName());
        assertEquals("hello room", message.getTinyContent());
        SMGateway.closeClient(other);
    }

    @Test
    public void chorusQueueIsReadByTheKtvFeaturesReplyClass() throws Exception {
        // The reply type is registered by the ktv feature's registrar, which the gateway helper loads by name.
        ChorusRoomGetQueuedSongListReq request = new ChorusRoomGetQueuedSongListReq();
        // Tells the server which bytes to send back for this request's message type. What is
        // tested is therefore which reply class decodes them.
        server.answer(request.getMessageType(), KTVChorusSongListResponse.newBuilder()
                .setBase(BaseResponse.newBuilder().setCode(0))
                .addSong(Song.newBuilder().setId(5L).setSongId(100L).setTitle("Duet").setArtist("Ann")
                        .setUserId(42L).setStatus(2).setUser(UserInfo.newBuilder().setUid(42L).setProfileImage("a.png")))
                .build().toByteArray());
        Result<ChorusRoomSongListRes> queue = new Result<>();
        SMGatewayManager.INSTANCE.getGateway().send(request, queue);

        // The proto fields come back under other getter names: id as singId, title as songName,
        // artist as singerName, userId as addUid, and the user's profile image as userAvatar.
        ChorusRoomSongListRes res = (ChorusRoomSongListRes) queue.await();
        assertEquals(1, res.getSongList().size());
        com.lorrenia.quasato.online.smgateway.bean.Song song = res.getSongList().get(0);
        assertEquals(5L, song.getSingId());
        assertEquals("Duet", song.getSongName());
        assertEquals("Ann", song.getSingerName());
        assertEquals(42L, song.getAddUid());
        assertEquals(2, song.getStatus());
        assertEquals("a.png", song.getUserInfo().getUserAvatar());
    }
}
