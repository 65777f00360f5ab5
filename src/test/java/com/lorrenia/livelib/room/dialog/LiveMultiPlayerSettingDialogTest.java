/*
 * Runs the settings sheet against a local gateway server. joinLive starts that server and stores
 * its host in the gateway host pref. It connects a listener and waits for login, sets the room
 * token, and seeds the shared room setting in LiveRoomHolder. The tests click controls on the
 * sheet, then read back the SETTING messages the server received and the setting the holder keeps.
 * server.answer scripts the room's reply, either success or a 403 refusal. leaveLive undoes each
 * step, so no later test inherits the setting or the connection.
 */
package com.lorrenia.livelib.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.AppPrefs;
import callback.GatewayMessageHandler;
import com.lorrenia.livelib.R;
import com.lorrenia.livelib.room.LiveAdminListActivity;
import com.lorrenia.quasato.online.proto.AdminOperationType;
import com.lorrenia.quasato.online.proto.ApplySeatType;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.CameraType;
import com.lorrenia.quasato.online.proto.LIVESetting;
import com.lorrenia.quasato.online.proto.LIVESettingRequest;
import com.lorrenia.quasato.online.proto.KTVHeartBeatResponse;
import com.lorrenia.quasato.online.smgateway.SMGatewayManager;
import hosts.ServerHosts;
import ixviria.GatewayConnector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import liveroom.LiveRoomHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import server.GatewayServer;
import viewmodel.LiveRoomViewModel;

/** The live room's multi-player settings: each change goes to the room on the gateway and shows once the room took it; the admin row opens the admin list. */
@RunWith(RobolectricTestRunner.class)
public class LiveMultiPlayerSettingDialogTest {
    /**
     * Message type of the setting request, used both to script the reply and to pick those
     * messages out of what the server received.
     */
    private static final int SETTING = 33556750;

    /**
     * A minimal room listener. Only login matters: its latch lets joinLive wait, and messages and
     * errors are ignored.
     */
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
    private ActivityController<FragmentActivity> host;

    @Before
    public void joinLive() throws Exception {
        server = new GatewayServer(0).start();
        // Stored before connect, so it is in place when the connection is made.
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, server.getHost());
        GatewayConnector.INSTANCE.connect(room, "live-gateway.room", server.getPort(), 9, 0);
        // Waits up to 10 seconds for login, and fails the setup otherwise.
        assertTrue(room.loggedIn.await(10, TimeUnit.SECONDS));
        // This token is what each request carries as live_token, checked in the first test.
        SMGatewayManager.setRoom(2, "live-9");
        // the room's setting as its join gives it
        LiveRoomHolder.instance().setLiveSetting(LIVESetting.newBuilder().setApplySeat(ApplySeatType.LIVE_APPLYSEAT_NEED)
                .setOpenCamera(CameraType.LIVE_CAMERA_ALLOW).setAdminOperation(AdminOperationType.LIVE_ADMINOPERATION_ALLOW).build());
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void leaveLive() {
        host.pause().stop().destroy();
        // Puts the default setting back, because LiveRoomHolder's instance outlives the test.
        LiveRoomHolder.instance().setLiveSetting(LIVESetting.getDefaultInstance());
        GatewayConnector.INSTANCE.disconnect(room);
        server.close();
    }

    /**
     * The reply comes back on the gateway's side, so each of up to 500 rounds idles the main
     * looper and sleeps 10 ms. The closing assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Counts every setting message received, refused ones included.
     */
    private long settingsSent() {
        return server.getReceived().stream().filter(r -> r.getMessageType() == SETTING).count();
    }

    /**
     * The last setting message received, parsed as a request, or null if none arrived.
     */
    private LIVESettingRequest lastSetting() throws Exception {
        GatewayServer.Received last = null;
        for (GatewayServer.Received r : server.getReceived()) {
            if (r.getMessageType() == SETTING) last = r;
        }
        return last == null ? null : LIVESettingRequest.parseFrom(last.getPayload());
    }

    private LiveMultiPlayerSettingDialog show() {
        LiveMultiPlayerSettingDialog dialog = LiveMultiPlayerSettingDialog.Companion.newInstance(new LiveRoomViewModel("9"));
        dialog.show(host.get().getSupportFragmentManager(), "LiveMultiPlayerSettingDialog");
        // Idling commits the show, so requireView finds the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Code 0 is the success reply and 403 the refusal; the message text follows the code.
     */
    private static byte[] reply(int code) {
        // LIVESettingResponse (written, without setters) holds only its base, field 1, as the heartbeat's reply does
        return KTVHeartBeatResponse.newBuilder().setBase(BaseResponse.newBuilder().setCode(code).setMsg(code == 0 ? "ok" : "denied"))
                .build().toByteArray();
    }

    @Test
    public void aChangeTheRoomTakesShowsAndIsKept() throws Exception {
        server.answer(SETTING, reply(0));
        // guests' camera starts off: "not allowed" is also the setting's unset value, which a change that kept nothing would leave
        LiveRoomHolder.instance().setLiveSetting(LiveRoomHolder.instance().getLiveSetting().toBuilder().setOpenCamera(CameraType.LIVE_CAMERA_NOT_ALLOW).build());
        View sheet = show().requireView();
        // The label comes from the seeded apply-seat value NEED.
        assertEquals("Apply for a seat", ((TextView) sheet.findViewById(R.id.tv_permission_status)).getText().toString());

        // guests' camera: not allowed -> allowed
        sheet.findViewById(R.id.iv_switch_camera).performClick();
        // The holder changes only after the room's reply, so this wait proves the reply was
        // applied.
        waitFor(() -> LiveRoomHolder.instance().getLiveSetting().getOpenCamera() == CameraType.LIVE_CAMERA_ALLOW);
        LIVESettingRequest sent = lastSetting();
        assertEquals("open_camera", sent.getOperation());
        // Status 1 is sent for allowed, which is the new camera value.
        assertEquals(1, sent.getStatus());
        assertEquals("live-9", sent.getLiveToken());
        // The apply-seat value stays NEED, so the change kept the setting's other fields.
        assertEquals(ApplySeatType.LIVE_APPLYSEAT_NEED, LiveRoomHolder.instance().getLiveSetting().getApplySeat());

        // who may take a seat: the panel, then "Invite only"
        sheet.findViewById(R.id.rl_apply_permission).performClick();
        // Idling lets the click open the panel.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = sheet.findViewById(R.id.fl_apply_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.tv_apply_seat_only_invite).performClick();
        waitFor(() -> LiveRoomHolder.instance().getLiveSetting().getApplySeat() == ApplySeatType.LIVE_APPLYSEAT_ONLY_INVITE);
        assertEquals("apply_seat", lastSetting().getOperation());
        // Invite only is sent as status 2.
        assertEquals(2, lastSetting().getStatus());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Invite only", ((TextView) sheet.findViewById(R.id.tv_permission_status)).getText().toString());
        // The camera is still allowed, so the second change built on the first.
        assertEquals(CameraType.LIVE_CAMERA_ALLOW, LiveRoomHolder.instance().getLiveSetting().getOpenCamera());
    }

    @Test
    public void aChangeTheRoomRefusesLeavesTheSetting() throws Exception {
        // Every setting request is refused.
        server.answer(SETTING, reply(403));
        View sheet = show().requireView();
        View admin = sheet.findViewById(R.id.iv_switch_admin_operate);
        admin.performClick();
        // while a change waits for the room, another is refused; the refusal frees the next one
        waitFor(() -> {
            // settingsSent() reaching 2 means that one click after the refusal got through.
            admin.performClick();
            return settingsSent() == 2;
        });
        assertEquals("admin_operation", lastSetting().getOperation());
        // Status 0 asks to switch off admin operation from its seeded value.
        assertEquals(0, lastSetting().getStatus());
        // The holder still says allowed, because both requests were refused.
        assertEquals(AdminOperationType.LIVE_ADMINOPERATION_ALLOW, LiveRoomHolder.instance().getLiveSetting().getAdminOperation());
    }

    @Test
    public void theAdminRowOpensTheRoomsAdminList() {
        // No reply is scripted, since only the row's click is checked.
        View sheet = show().requireView();
        sheet.findViewById(R.id.rl_admin_list).performClick();
        // Robolectric records the started Intent instead of launching the screen.
        android.content.Intent open = shadowOf(host.get()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(LiveAdminListActivity.class.getName(), open.getComponent().getClassName());
    }
}
