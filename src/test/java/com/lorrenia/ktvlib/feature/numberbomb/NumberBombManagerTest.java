/*
 * Checks that the players page of a number bomb round lists the players from a game notify and
 * sends an agree request for the row tapped. The test signs in, connects to the test gateway and
 * enters room 7, and then adds the page to a bare activity. It builds the notify by hand as
 * protobuf bytes and passes them to the room's controller. It then checks the rows, taps the
 * second one and polls the gateway for the request.
 */
package com.lorrenia.ktvlib.feature.numberbomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.manage.KtvRoomManager;
import com.lorrenia.quasato.online.proto.CommonUserInfo;
import com.lorrenia.quasato.online.proto.KTVNumberBombAgreeRequest;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import host.TestRoom;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.GatewayServer;
import viewmodel.NumberBombViewModel;

/** In a KTV room entered as a user enters it, a number bomb round's players page: the players of the gateway's game notify to the room are listed, and a picked one is let in through the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"api"})
public class NumberBombManagerTest {

    // The same id builds the TestRoom and looks up the controller that receives the notify.
    private static final long ROOM_ID = 7L;

    private final TestRoom room = new TestRoom(ROOM_ID);
    private GatewayServer server;

    @Before
    public void joinRoom() throws Exception {
        room.signIn("5", null);
        // The connect callback does nothing. The returned server is kept so the test can read what
        // the client sends.
        server = room.connect(it -> kotlin.Unit.INSTANCE);
        room.enter("Bomb Night", 0, "", "");
    }

    @After
    public void leaveRoom() {
        // JUnit runs this even after a failed assertion, so the room is left either way.
        room.leave();
    }

    /** A player of the gateway's notify (NumberBombPlayer: its user, field 1). */
    private static ByteString player(long uid) throws IOException {
        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream player = CodedOutputStream.newInstance(bytes);
        // Field 1 holds the user as a length-delimited message with only the uid set.
        player.writeBytes(1, CommonUserInfo.newBuilder().setUid(uid).build().toByteString());
        // CodedOutputStream buffers its writes, so without flush the returned bytes could be
        // empty.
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
        // Each write of field 6 adds one player, in order, so uid 11 is position 0 and uid 12 is
        // position 1.
        notify.writeBytes(6, player(11L));
        notify.writeBytes(6, player(12L));
        notify.flush();
        KtvRoomManager.getRoomController(ROOM_ID).onRoomNotify(NumberBombViewModel.NOTIFY, bytes.toByteArray());
        // Drains the work posted to the main thread, so the list is updated before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView players = page.requireView().findViewById(R.id.player_rv);
        assertEquals(2, players.getAdapter().getItemCount());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.empty_view).getVisibility());
        // Nothing lays the list out here, so it is measured by hand at exactly 1080 wide and at
        // most 1920 tall. Without this layout, findViewHolderForAdapterPosition finds no bound
        // holder.
        players.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        players.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder second = players.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();

        GatewayServer.Received agree = null;
        // The request reaches the server off the main thread, so the test polls up to 100 times at
        // 100 ms, about ten seconds. If several messages match, the last one is kept.
        for (int i = 0; i < 100 && agree == null; i++) {
            for (GatewayServer.Received r : server.getReceived()) {
                if (r.getMessageType() == 33555348) agree = r;
            }
            if (agree == null) Thread.sleep(100);
        }
        assertNotNull(agree);
        // 12 is the second player, the row that was tapped.
        assertEquals(12L, KTVNumberBombAgreeRequest.parseFrom(agree.getPayload()).getTargetUid());
    }
}
