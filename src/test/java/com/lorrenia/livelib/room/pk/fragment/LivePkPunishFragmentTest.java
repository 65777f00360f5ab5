/*
 * Makes signed-in user "5" both the anchor and the creator of live 10 in room 77, binds that live
 * to logic key "5" and to the global config, and feeds LiveCardPkViewerLogic a PK start and then a
 * punish notify. The start notify supplies the pk id, start time and invite side that the later
 * requests carry, so it must come first. The sheet then loads the sticker panel for that PK from
 * the scripted server and posts the chosen sticker on a click. Teardown destroys the host
 * activity, releases the logics and sets the config back to null.
 */
package com.lorrenia.livelib.room.pk.fragment;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.PkNotifyBean;
import com.lorrenia.livelib.room.roomcard.logic.LiveCardPkViewerLogic;
import com.lorrenia.livelib.room.view.LivePkPropsView;
import com.lorrenia.quasato.general.bean.LiveModel;
import com.lorrenia.quasato.general.bean.LiveUserModel;

import java.util.ArrayList;
import java.util.List;

import host.SignedIn;
import livecore.LiveLogicCenter;
import liveconfig.LiveConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The PK punish sheet (LivePkPunishFragment.newInstance; its opener LivePkView is out): the anchor of the room's PK,
 * in its punish phase, gets the server's punish stickers; a picked one goes to the server with the PK it is for,
 * and the server's yes turns the sheet to the result and tells the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePkPunishFragmentTest {
    private static final String PANEL = "/live-go-service-v1/pk/punish-sticker-panel";
    private static final String CHOOSE = "/live-go-service-v1/pk/punish-sticker-choose";

    @Rule
    public final SignedIn signedIn = new SignedIn("5");
    /**
     * Hosts the sheet; it is built in setUp and taken down through pause, stop and destroy.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        LiveModel live = new LiveModel();
        live.live_id = 10L;
        live.roomId = 77L;
        LiveUserModel anchor = new LiveUserModel();
        anchor.uid = "5";
        anchor.userID = "5";
        live.creator = anchor;
        LiveConfig.updateLive(live);
        LiveLogicCenter.bindLive("5", live);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        LiveLogicCenter.release("5");
        LiveConfig.updateLive(null);
    }

    @Test
    public void thePickedStickerGoesToTheServerWithThePkAndTheSheetShowsTheResult() throws Exception {
        LiveCardPkViewerLogic logic = LiveLogicCenter.getLogic("5", LiveCardPkViewerLogic.class);
        PkNotifyBean start = new PkNotifyBean();
        start.setPkId("pk1");
        start.setInviteLiveId(10L);
        // User 5, the signed-in anchor, is the invite side, which is why the choose request is
        // expected with role "invite".
        start.setInviteUserId(5L);
        start.setBeinviteLiveId(20L);
        start.setBeinviteUserId(9L);
        start.setCurrentTime(1000L);
        logic.new PkStatusListener().onPkStart(start);
        // The punish notify carries no fields; only the change of phase is needed here.
        logic.new PkStatusListener().onPkPunish(new PkNotifyBean());

        ApiServer.answer("GET", PANEL, 200, "{\"dm_error\":0,\"data\":{\"props\":[{\"props_id\":31,\"icon_url\":\"http://127.0.0.1/31.png\"}],"
                + "\"sticker_instructions\":\"how\",\"other_punish_way\":\"sing\","
                + "\"anchor_sticker\":[{\"uid\":9,\"prop_id\":40,\"name\":\"Ears\",\"cover_url\":\"http://127.0.0.1/40.png\"}]}}");
        ApiServer.answer("POST", CHOOSE, 200, "{\"dm_error\":0}");
        List<Integer> punished = new ArrayList<>();
        // The listener collects each punished prop id; the expected list [31] shows it is called
        // once, with the picked sticker's props_id.
        LivePkPunishFragment sheet = LivePkPunishFragment.Companion.newInstance(null, punished::add);
        sheet.showNow(host.get().getSupportFragmentManager(), "punish");
        View root = sheet.requireView();
        RecyclerView props = root.findViewById(R.id.Gc);
        LivePkPropsView rival = root.findViewById(R.id.N6);
        // The panel answer lists one prop, yet two children are awaited, so the list holds one
        // more row than the answer's props; the rival view reports the anchor sticker's name
        // "Ears" through its content description.
        waitFor(root, () -> props.getChildCount() == 2 && "Ears".contentEquals(rival.getContentDescription() == null ? "" : rival.getContentDescription()));
        assertTrue(ApiServer.INSTANCE.getReceived().stream().anyMatch(r -> r.getPath().endsWith(PANEL) && r.getQuery().contains("pk_id=pk1")));
        assertEquals(View.VISIBLE, root.findViewById(R.id.I7).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.K7).getVisibility());

        // Clicks view Xi inside the first row, which the expected result ties to props_id 31.
        props.getChildAt(0).findViewById(R.id.Xi).performClick();
        waitFor(root, () -> !punished.isEmpty());
        assertEquals(List.of(31), punished);
        String sent = ApiServer.INSTANCE.lastTo(CHOOSE).getBody();
        // Passing the body as the message prints the whole request when a field is missing.
        assertTrue(sent, sent.contains("\"room_id\":77") && sent.contains("\"props_id\":31") && sent.contains("\"pk_start_time\":1000")
                && sent.contains("\"pk_round\":1") && sent.contains("\"role\":\"invite\"") && sent.contains("\"status\":\"pk_status_punish\""));
        // After the server's dm_error 0, I7 hides and K7 shows, the reverse of the state checked
        // before the click.
        assertEquals(View.GONE, root.findViewById(R.id.I7).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.K7).getVisibility());
    }
}
