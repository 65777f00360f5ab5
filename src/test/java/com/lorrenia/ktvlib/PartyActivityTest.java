/*
 * Tests of PartyActivity entered the way a party list card enters it. enterFromList calls
 * KtvLauncher.enterRoom with a bare RoomBean, takes the started intent, checks that it resolves to
 * PartyActivity and builds the activity from it, keeping the controller in opened. In the first
 * two tests the room comes from ApiServer stubs of /party/room/{id}. The last test enters through
 * TestRoom with a gateway replacement and checks that the quit dialog's leave closes both the page
 * and the connection. Each test starts and resets ApiServer, and stopServer closes and unbinds
 * room 77 before stopping it.
 */
package com.lorrenia.ktvlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.lorrenia.ktvlib.arch.NewContentFragment;
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel;
import com.lorrenia.ktvlib.controller.RoomController;
import com.lorrenia.ktvlib.manage.KtvRoomManager;
import com.lorrenia.quasato.ktv.bean.RoomBean;
import app.AppHolder;
import config.AppConfig;
import host.Screens;
import host.TestRoom;
import kotlin.Unit;
import locator.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.ApiServer;
import server.GatewayServer;

/**
 * A room card of the party list enters the room by its party_room link: the link opens the room
 * page, which loads the room from the API replacement and shows it; a room with no streams is not
 * shown. Its own sandbox (the instrumented package api) gives it its own API service, which keeps
 * the address of the API replacement it was first built with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "api")
public class PartyActivityTest {

    /**
     * ROOM_ID is stubbed with streams and is shown; CLOSED_ROOM_ID is stubbed with none and must
     * end on the error view.
     */
    private static final long ROOM_ID = 77L;
    private static final long CLOSED_ROOM_ID = 78L;

    /**
     * Static, so it holds the controller from the latest enterFromList; the chat test uses it to
     * destroy the page it opened.
     */
    private static ActivityController<PartyActivity> opened;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // Only ROOM_ID is closed and unbound here; CLOSED_ROOM_ID's page ends with no room info.
        RoomController.closeRoom(ROOM_ID);
        KtvRoomManager.unbindRoom(ROOM_ID);
        ApiServer.stop();
    }

    private static PartyActivity enterFromList(long roomId) {
        Application app = RuntimeEnvironment.getApplication();
        // Only the id is set; the page loads the rest from the API.
        RoomBean card = new RoomBean();
        card.id = roomId;
        // The enter call starts an activity instead of returning one, so the intent is taken from
        // the shadow application on the next line.
        KtvLauncher.enterRoom(app, card, null, null, null, "native_party-home-feed-hot", "party_square_hot");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("the room's link opens the room page", PartyActivity.class.getName(),
                intent.resolveActivity(app.getPackageManager()).getClassName());
        // The controller is stored in opened before the activity is returned.
        opened = Robolectric.buildActivity(PartyActivity.class, intent).setup();
        return opened.get();
    }

    @Test
    public void aRoomCardOpensTheRoomLoadedFromTheApi() throws Exception {
        ApiServer.answer("GET", "/party/room/" + ROOM_ID, 200,
                "{\"room\":{\"id\":" + ROOM_ID + ",\"name\":\"Night Songs\",\"room_mode\":0,"
                        + "\"stream_info\":[{\"type\":\"agora\"}]}}");
        PartyActivity activity = enterFromList(ROOM_ID);
        // The room info is set only after the API answers, so the test waits for it on the page's
        // view.
        Screens.waitFor(activity.getWindow().getDecorView(), () -> activity.getRoomInfo() != null);

        assertNotNull("the room was asked for by its id", ApiServer.lastTo("/party/room/" + ROOM_ID));
        assertNotNull("the room is shown", activity.getRoomInfo());
        assertEquals(ROOM_ID, activity.getRoomInfo().id);
        assertNotNull("its name is shown",
                Screens.find(activity.getWindow().getDecorView(), "Night Songs"));
        // The loading view is gone once the room is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.party_room_loading).getVisibility());

        // A room the API gives without streams is not shown: the page shows its error.
        ApiServer.answer("GET", "/party/room/" + CLOSED_ROOM_ID, 200,
                "{\"room\":{\"id\":" + CLOSED_ROOM_ID + ",\"name\":\"Closed\",\"stream_info\":[]}}");
        // opened now holds this second page's controller.
        PartyActivity closed = enterFromList(CLOSED_ROOM_ID);
        View error = closed.findViewById(R.id.party_room_error);
        // The error view becomes visible after the answer with an empty stream_info.
        Screens.waitFor(closed.getWindow().getDecorView(), () -> error.getVisibility() == View.VISIBLE);

        assertNotNull(ApiServer.lastTo("/party/room/" + CLOSED_ROOM_ID));
        assertEquals(View.VISIBLE, error.getVisibility());
        // A refused room leaves no room info on the page.
        assertNull(closed.getRoomInfo());
    }

    @Test
    public void leavingTheRoomPageEmptiesItsChatForTheNextRoom() throws Exception {
        ApiServer.answer("GET", "/party/room/" + ROOM_ID, 200,
                "{\"room\":{\"id\":" + ROOM_ID + ",\"name\":\"Night Songs\",\"room_mode\":0,\"stream_info\":[{\"type\":\"agora\"}]}}");
        PartyActivity activity = enterFromList(ROOM_ID);
        Screens.waitFor(activity.getWindow().getDecorView(), () -> activity.getRoomInfo() != null);
        // The chat model comes from the ServiceLocator and not from the page, so it outlives this
        // page; the test checks that it is emptied when the page goes.
        ChatViewModel chat = ServiceLocator.get(ChatViewModel.class);
        chat.addSystemMessage("Welcome to Night Songs");
        // The added message is counted only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chat.getMessagesData().getValue().size());

        // A back press followed by the controller's pause, stop and destroy is the page's whole
        // exit; the idle then lets the work posted by destroy run before the count is read.
        activity.onBackPressed();
        opened.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the next room's chat starts empty", 0, chat.getMessagesData().getValue().size());
    }

    @Test
    public void theQuitDialogsLeaveClosesTheRoomPageAndItsGatewayConnection() throws Exception {
        TestRoom room = new TestRoom(ROOM_ID);
        // Signs in as user 5.
        room.signIn("5", null);
        try {
            // A Kotlin function type called from Java must return Unit.INSTANCE; this callback
            // does nothing else.
            GatewayServer gateway = room.connect(it -> Unit.INSTANCE);
            // The room extra points the page at the gateway replacement by its port, with group 7.
            PartyActivity page = room.enter("Night Songs", 0,
                    "\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":" + gateway.getPort() + "},", "");
            View root = page.getWindow().getDecorView();
            // The join answer appears in AppHolder once the page has joined through the gateway.
            Screens.waitFor(root, () -> AppHolder.getJoinRoomRes() != null);
            NewContentFragment content = TestRoom.shown(page, NewContentFragment.class);
            // The test expects message 810023, pushed with no body, to bring up OnlineQuitDialog
            // in the content fragment's child fragment manager.
            KtvRoomManager.getRoomController(ROOM_ID).sendMessage(810023, null);
            Screens.waitFor(root, () -> content.getChildFragmentManager().findFragmentByTag("OnlineQuitDialog") != null);
            DialogFragment quit = (DialogFragment) content.getChildFragmentManager().findFragmentByTag("OnlineQuitDialog");
            // The fragment exists before its dialog shows, so the test waits for both.
            Screens.waitFor(root, () -> quit.getDialog() != null && quit.getDialog().isShowing());
            ((AlertDialog) quit.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

            // Both conditions must hold: the page is finishing and the gateway replacement counts
            // no clients.
            Screens.waitFor(root, () -> page.isFinishing() && gateway.getClients() == 0);
            assertTrue("the room page is closed", page.isFinishing());
            assertEquals("the room's gateway connection is closed", 0, gateway.getClients());
        } finally {
            // Runs even on failure: the test leaves the room and sets the room-finished flag back
            // to false so later tests start without it.
            room.leave();
            AppConfig.setRoomFinished(false);
        }
    }
}
