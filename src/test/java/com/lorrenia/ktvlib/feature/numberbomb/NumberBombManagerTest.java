package com.lorrenia.ktvlib.feature.numberbomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.AppHolder;
import app.prefs.AppPrefs;
import callback.GatewayMessageHandler;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.manage.KtvRoomManager;
import com.lorrenia.quasato.ktv.bean.RoomExtraBean;
import com.lorrenia.quasato.online.proto.CommonUserInfo;
import com.lorrenia.quasato.online.proto.KTVNumberBombAgreeRequest;
import com.lorrenia.quasato.online.smgateway.SMGatewayManager;
import hosts.ServerHosts;
import ixviria.GatewayConnector;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.GatewayServer;
import viewmodel.NumberBombViewModel;

/** A number bomb round's players page: the players of the gateway's game notify to the room are listed, and a picked one is let in through the gateway. */
@RunWith(RobolectricTestRunner.class)
public class NumberBombManagerTest {

    private static final long ROOM_ID = 7L;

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
    public void joinRoom() throws Exception {
        server = new GatewayServer(0).start();
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, server.getHost());
        GatewayConnector.INSTANCE.connect(room, "ktv-gateway.room", server.getPort(), 7, 0);
        assertTrue(room.loggedIn.await(10, TimeUnit.SECONDS));
        SMGatewayManager.setRoom(1, "room-7");
        RoomExtraBean extra = new RoomExtraBean();
        extra.getRoom().id = ROOM_ID;
        KtvRoomManager.getBucketViewModel(ROOM_ID).setRoomExtra(extra);
        AppHolder.setCurrentRoomId(ROOM_ID);
    }

    @After
    public void leaveRoom() {
        AppHolder.setCurrentRoomId(0L);
        KtvRoomManager.unbindRoom(ROOM_ID);
        GatewayConnector.INSTANCE.disconnect(room);
        server.close();
    }

    /** A player of the gateway's notify (NumberBombPlayer: its user, field 1). */
    private static ByteString player(long uid) throws IOException {
        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream player = CodedOutputStream.newInstance(bytes);
        player.writeBytes(1, CommonUserInfo.newBuilder().setUid(uid).build().toByteString());
        player.flush();
        return bytes.toByteString();
    }

    @Test
    public void pickedPlayerIsLetIn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NumberBoomGameManagerFragment page = new NumberBoomGameManagerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The gateway's game notify (players changed, type 1) as the room gets it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream notify = CodedOutputStream.newInstance(bytes);
        notify.writeEnum(1, 1);
        notify.writeBytes(6, player(11L));
        notify.writeBytes(6, player(12L));
        notify.flush();
        KtvRoomManager.getRoomController(ROOM_ID).onRoomNotify(NumberBombViewModel.NOTIFY, bytes.toByteArray());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView players = page.requireView().findViewById(R.id.player_rv);
        assertEquals(2, players.getAdapter().getItemCount());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.empty_view).getVisibility());
        players.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        players.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder second = players.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();

        GatewayServer.Received agree = null;
        for (int i = 0; i < 100 && agree == null; i++) {
            for (GatewayServer.Received r : server.getReceived()) {
                if (r.getMessageType() == 33555348) agree = r;
            }
            if (agree == null) Thread.sleep(100);
        }
        assertNotNull(agree);
        assertEquals(12L, KTVNumberBombAgreeRequest.parseFrom(agree.getPayload()).getTargetUid());
    }
}
