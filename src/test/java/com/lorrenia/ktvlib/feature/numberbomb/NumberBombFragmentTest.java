package com.lorrenia.ktvlib.feature.numberbomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.AppHolder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.lorrenia.ktvlib.PartyActivity;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment;
import com.lorrenia.quasato.online.proto.CommonUserInfo;
import com.lorrenia.quasato.online.proto.KTVNumberBombSelectRequest;
import host.Screens;
import host.TestRoom;
import java.io.IOException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.GatewayServer;
import viewmodel.NumberBombViewModel;

/**
 * A number bomb round on the KTV room's game page (NumberBombFragment, which the room's KTV mode page, KtvFragment,
 * adds in the room page for a mode-0 room), driven by the game notifies the room's gateway pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"api"})
public class NumberBombFragmentTest {

    private static final long ROOM_ID = 8L;

    private final TestRoom testRoom = new TestRoom(ROOM_ID);
    private GatewayServer gateway;

    /** The room page of a KTV room on the gateway replacement ([master]: the signed-in user is its master), and its game page. */
    private NumberBombFragment enterRoom(boolean master) throws InterruptedException {
        testRoom.signIn("5", null);
        gateway = testRoom.connect(gw -> {
            if (master) gw.role(ROOM_ID, 5L, 2);
            return kotlin.Unit.INSTANCE;
        });
        PartyActivity room = testRoom.enter("Bomb Night", 0,
            "\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":" + gateway.getPort() + "},", "");
        NumberBombFragment page = TestRoom.shown(room, NumberBombFragment.class);
        assertTrue("the KTV mode page's game page", page.getParentFragment() instanceof KtvFragment);
        Screens.waitFor(room.getWindow().getDecorView(), () -> AppHolder.getJoinRoomRes() != null);
        return page;
    }

    @After
    public void leaveRoom() {
        testRoom.leave();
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

    /** The first request of this type that the gateway got, once it has come (the page's screen running). */
    private GatewayServer.Received received(View root, int messageType) throws InterruptedException {
        Screens.waitFor(root, () -> gateway.getReceived().stream().anyMatch(r -> r.getMessageType() == messageType));
        return gateway.getReceived().stream().filter(r -> r.getMessageType() == messageType).findFirst().orElse(null);
    }

    @Test
    public void roundGoesFromItsNumbersToTheLoser() throws Exception {
        NumberBombFragment page = enterRoom(false);
        View root = page.requireView();
        FragmentManager pages = page.getChildFragmentManager();

        // The game starts (type 3) with the numbers 1 to 3 left: the start screen lists them.
        assertTrue(gateway.notify(NumberBombViewModel.NOTIFY, notify(3, 5, number(1), number(2), number(3)), 0L) > 0);
        Screens.waitFor(root, () -> root.findViewById(R.id.number_rv) != null
                && ((RecyclerView) root.findViewById(R.id.number_rv)).getChildCount() == 3);
        assertNotNull(pages.findFragmentByTag("NumberBoomGameStartFragment"));
        RecyclerView numbers = root.findViewById(R.id.number_rv);
        assertEquals(3, numbers.getChildCount());

        // A tapped number is the player's pick, sent to the gateway.
        numbers.findViewHolderForAdapterPosition(1).itemView.performClick();
        GatewayServer.Received pick = received(root, 33555350);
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
        // The signed-in user is the room's master (role 2, in the room's join answer).
        NumberBombFragment page = enterRoom(true);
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
        assertNotNull(received(root, 33555354));
    }
}
