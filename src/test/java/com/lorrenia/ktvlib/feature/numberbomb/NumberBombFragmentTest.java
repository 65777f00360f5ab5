package com.lorrenia.ktvlib.feature.numberbomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.AppHolder;
import app.prefs.AppPrefs;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.manage.KtvRoomManager;
import com.lorrenia.ktvlib.manage.KtvRoomServer;
import com.lorrenia.quasato.ktv.bean.RoomBean;
import com.lorrenia.quasato.ktv.bean.RoomExtraBean;
import com.lorrenia.quasato.online.proto.CommonUserInfo;
import com.lorrenia.quasato.online.proto.KTVJoinRoomResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombSelectRequest;
import com.lorrenia.quasato.online.proto.RoomRoles;
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes;
import com.lorrenia.quasato.shared.models.online.GatewayBean;
import com.lorrenia.quasato.user.UserManager;
import host.Screens;
import hosts.ServerHosts;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.GatewayServer;
import viewmodel.NumberBombViewModel;

/** A number bomb round on the KTV room's game page, driven by the game notifies the room's gateway pushes. */
@RunWith(RobolectricTestRunner.class)
public class NumberBombFragmentTest {

    private static final long ROOM_ID = 8L;

    private GatewayServer gateway;
    private ActivityController<FragmentActivity> screen;

    @Before
    public void enterRoom() throws Exception {
        gateway = new GatewayServer(0).start();
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.getHost());
        RoomExtraBean extra = new RoomExtraBean();
        RoomBean room = extra.getRoom();
        room.id = ROOM_ID;
        room.group = 7;
        room.gateway = new GatewayBean("ktv-gateway.room", gateway.getPort());
        KtvRoomManager.getBucketViewModel(ROOM_ID).setRoomExtra(extra);
        AppHolder.setCurrentRoomId(ROOM_ID);
        CountDownLatch joined = new CountDownLatch(1);
        KtvRoomServer.start(room, res -> {
            joined.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(joined.await(10, TimeUnit.SECONDS));
    }

    @After
    public void leaveRoom() {
        if (screen != null) screen.destroy();
        KtvRoomServer.stop(ROOM_ID);
        AppHolder.setJoinRoomRes(null);
        AppHolder.setCurrentRoomId(0L);
        KtvRoomManager.unbindRoom(ROOM_ID);
        gateway.close();
    }

    /** A game notify as the gateway pushes it (NumberBombNotifyMessage): its type, then the given fields. */
    private static byte[] notify(int type, int field, ByteString... values) throws IOException {
        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeEnum(1, type);
        for (ByteString value : values) out.writeBytes(field, value);
        out.flush();
        return bytes.toByteString().toByteArray();
    }

    /** A number left (NumberBombNumber: its number, field 1). */
    private static ByteString number(int number) throws IOException {
        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt32(1, number);
        out.flush();
        return bytes.toByteString();
    }

    /** A player (NumberBombPlayer: its user, field 1). */
    private static ByteString player(long uid, String nick) throws IOException {
        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeBytes(1, CommonUserInfo.newBuilder().setUid(uid).setNick(nick).build().toByteString());
        out.flush();
        return bytes.toByteString();
    }

    /** The first request of this type that the gateway got, waiting for it (the screen running) up to ten seconds. */
    private GatewayServer.Received received(int messageType) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (GatewayServer.Received r : gateway.getReceived()) {
                if (r.getMessageType() == messageType) return r;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void roundGoesFromItsNumbersToTheLoser() throws Exception {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        NumberBombFragment page = new NumberBombFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.requireView();
        FragmentManager pages = page.getChildFragmentManager();

        // The game starts (type 3) with the numbers 1 to 3 left: the start screen lists them.
        assertEquals(1, gateway.notify(NumberBombViewModel.NOTIFY, notify(3, 5, number(1), number(2), number(3)), 0L));
        Screens.waitFor(root, () -> root.findViewById(R.id.number_rv) != null
                && ((RecyclerView) root.findViewById(R.id.number_rv)).getChildCount() == 3);
        assertNotNull(pages.findFragmentByTag("NumberBoomGameStartFragment"));
        RecyclerView numbers = root.findViewById(R.id.number_rv);
        assertEquals(3, numbers.getChildCount());

        // A tapped number is the player's pick, sent to the gateway.
        numbers.findViewHolderForAdapterPosition(1).itemView.performClick();
        GatewayServer.Received pick = received(33555350);
        assertNotNull(pick);
        assertEquals(2, KTVNumberBombSelectRequest.parseFrom(pick.getPayload()).getNumber());

        // The bomb goes off (type 6) on a player: the result page shows the loser.
        gateway.notify(NumberBombViewModel.NOTIFY, notify(6, 7, player(11L, "Loser")), 0L);
        Screens.waitFor(root, () -> pages.findFragmentByTag("NumberBombTriggerFragment") != null
                && pages.findFragmentByTag("NumberBombTriggerFragment").getView() != null);
        View result = pages.findFragmentByTag("NumberBombTriggerFragment").requireView();
        assertEquals("Loser", ((TextView) result.findViewById(R.id.txt_user_name)).getText().toString());
    }

    @Test
    public void masterEndsTheGameFromTheMoreMenu() throws Exception {
        // The signed-in user is the room's master (role 2).
        AppHolder.setJoinRoomRes(new JoinRoomRes(KTVJoinRoomResponse.newBuilder()
                .addRoomRoleList(RoomRoles.newBuilder().setUid(UserManager.currentUserIdLong()).setRole(2)).build().toByteArray()));
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        NumberBombFragment page = new NumberBombFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.requireView();

        // A new game (type 0): the first screen offers the master its start.
        gateway.notify(NumberBombViewModel.NOTIFY, notify(0, 6), 0L);
        Screens.waitFor(root, () -> root.findViewById(R.id.tv_start) != null);
        assertTrue(root.findViewById(R.id.tv_start).isShown());

        // More, End game, and the confirmation: the gateway is asked to close the game.
        root.findViewById(R.id.iv_action_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.find(menu, "End game").performClick();
        FragmentManager pages = page.getChildFragmentManager();
        Screens.waitFor(root, () -> pages.findFragmentByTag("NumberBombFinishConfirmDialog") != null
                && pages.findFragmentByTag("NumberBombFinishConfirmDialog").getView() != null);
        pages.findFragmentByTag("NumberBombFinishConfirmDialog").requireView().findViewById(R.id.lx).performClick();
        assertNotNull(received(33555354));
    }
}
