/*
 * Shows the live call dialog in a started host activity, with a listener that writes each callback
 * into heard as a short string, so a test can check both the screen and the order of callbacks.
 * enterLive must run before show, because it sets the current live (id 900, its anchor and call
 * limit) that the wait-list request carries. The server's wait-list answer is also set before
 * show. The signed-in user is 5, so the viewer is the anchor when enterLive gets 5 and a member of
 * the audience otherwise. tearDown dismisses the dialog, ends the hosts and resets the random PK
 * state and the live config, which are shared across tests.
 */
package com.lorrenia.livelib.room.videocall;

import host.Screens;
import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.LiveConnectUserModel;
import com.lorrenia.quasato.general.bean.LiveModel;
import com.lorrenia.quasato.general.bean.LiveUserModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Hosts;
import host.Requests;
import host.SignedIn;
import live.pk.RandomPkManager;
import liveconfig.LiveConfig;
import server.ApiServer;

/**
 * The live call dialog (LiveCallDialogFragment.createInstance; no file of the first commit opens it): a viewer sees
 * the call's wait list from the server with its count, and Leave once on it; a room that takes no callers hides Join;
 * the anchor's page connects a tapped waiting user, a random PK match being cancelled first.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCallDialogFragmentTest {
    /**
     * The one path used both to answer the request and to check that it was asked.
     */
    private static final String WAIT_LIST = "/live-go-service-v1/call/wait-list";

    @Rule
    public final SignedIn signedIn = new SignedIn("5");
    /**
     * Callbacks in order of arrival; the first test compares the whole list.
     */
    private final List<String> heard = new ArrayList<>();
    private LiveCallDialogFragment dialog;

    @After
    public void tearDown() {
        // Dismissed only if it is still added, because the leave test's click already closes it.
        if (dialog != null && dialog.isAdded()) dialog.dismissAllowingStateLoss();
        Hosts.endAll();
        RandomPkManager.INSTANCE.reset();
        LiveConfig.updateLive(null);
    }

    /**
     * anchorId goes into both the uid and the userID of the creator; a callLimit of 0 makes the
     * room take no callers.
     */
    private static void enterLive(String anchorId, int callLimit) {
        LiveModel live = new LiveModel();
        live.live_id = 900L;
        live.call_limit = callLimit;
        LiveUserModel anchor = new LiveUserModel();
        anchor.uid = anchorId;
        anchor.userID = anchorId;
        live.creator = anchor;
        LiveConfig.updateLive(live);
    }

    private View show(int mode) throws Exception {
        FragmentActivity activity = Hosts.start();
        // The first argument is the call mode: 0 gives the video title and 1 the audio title in
        // the tests below.
        dialog = LiveCallDialogFragment.Companion.createInstance(mode, 1);
        dialog.setListener(new LiveCallDialogFragment.LiveCallListener() {
            @Override
            public void onBackClicked() {
                heard.add("back");
            }

            @Override
            public void onLeaveRequested(int callMode) {
                heard.add("leave " + callMode);
            }

            @Override
            public void onJoinRequested(int callMode) {
                heard.add("join " + callMode);
            }

            @Override
            public void onUserSelected(int callMode, LiveConnectUserModel model, int inviteDataType) {
                // One string records the user, the dialog's mode, the user's own connect mode and
                // the invite type, so one check covers all four.
                heard.add("connect " + model.userID + " mode " + callMode + "/" + model.connectMode + " from " + inviteDataType);
            }

            @Override
            public void onWaitlistChanged(int callMode, List<? extends LiveConnectUserModel> users) {
                heard.add("waiting " + users.size());
            }

            @Override
            public void onConnectStateUpdated(boolean isConnected, int callMode) {
                heard.add("on list " + isConnected);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "call");
        // The dialog's view exists only after the show transaction runs, so the looper is idled
        // until it appears.
        idleUntil(() -> dialog.getView() != null);
        return dialog.requireView();
    }

    @Test
    public void aViewerOnTheWaitListSeesItsCountAndLeaves() throws Exception {
        enterLive("9", 2);
        // Two waiting users, the second with id 5, who is the signed-in viewer, so the viewer is
        // on the list.
        ApiServer.INSTANCE.answer("GET", WAIT_LIST, 200, "{\"dm_error\":0,\"data\":{\"user_list\":["
                + "{\"id\":\"7\",\"stage_name\":\"Mia\"},{\"id\":\"5\",\"stage_name\":\"Me\"}]}}");
        View root = show(0);
        TextView count = root.findViewById(R.id.txt_waitlist_count);
        // The count text is set once the answer is handled, and two users give Waitlist(2).
        idleUntil(() -> "Waitlist(2)".equals(count.getText().toString()));

        // The request must carry the live id from enterLive and the mode passed to show.
        assertTrue(Requests.asked(WAIT_LIST, "live_id=900", "mode=0"));
        assertEquals("Video call", ((TextView) root.findViewById(R.id.live_call_title)).getText().toString());
        TextView join = root.findViewById(R.id.txt_join);
        assertEquals(View.VISIBLE, join.getVisibility());
        // The viewer is on the list, so the join button reads Leave.
        assertEquals("Leave", Screens.shownText(join));
        assertEquals(View.GONE, root.findViewById(R.id.live_call_back).getVisibility());

        join.performClick();
        idleUntil(() -> !dialog.isAdded());
        // Order matters: the wait-list callback comes first, then the on-list state, then leave
        // with mode 0 from the click.
        assertEquals(List.of("waiting 2", "on list true", "leave 0"), heard);
    }

    @Test
    public void aRoomThatTakesNoCallersHidesJoin() throws Exception {
        enterLive("9", 0);
        // An empty list with a call limit of 0, so the viewer is not on the list and there are no
        // rows.
        ApiServer.INSTANCE.answer("GET", WAIT_LIST, 200, "{\"dm_error\":0,\"data\":{\"user_list\":[]}}");
        View root = show(0);
        // Waits for the callback rather than for a view, because on-list false is reported once
        // the answer is handled.
        idleUntil(() -> heard.contains("on list false"));
        assertEquals(View.GONE, root.findViewById(R.id.txt_join).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.live_call_wait_empty).getVisibility());
    }

    @Test
    public void theAnchorConnectsATappedWaitingUserAfterCancellingARandomPkMatch() throws Exception {
        // The signed-in user 5 is the anchor here, so the dialog shows the anchor's page.
        enterLive("5", 2);
        ApiServer.INSTANCE.answer("GET", WAIT_LIST, 200, "{\"dm_error\":0,\"data\":{\"user_list\":[{\"id\":\"7\",\"stage_name\":\"Mia\"}]}}");
        // The cancel request is answered and PK is marked active before the dialog opens, so the
        // tap has a match to cancel.
        ApiServer.INSTANCE.answer("POST", "/live-go-service-v1/pk/random-cancel", 200, "{\"dm_error\":0}");
        RandomPkManager.INSTANCE.setRandomPkActive(true);
        View root = show(1);
        assertEquals("Audio call", ((TextView) root.findViewById(R.id.live_call_title)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_videocall_user).getVisibility());
        idleUntil(() -> {
            LinearLayout rows = root.findViewById(R.id.live_call_wait_users);
            return rows != null && rows.getChildCount() == 1;
        });
        TextView row = (TextView) ((LinearLayout) root.findViewById(R.id.live_call_wait_users)).getChildAt(0);
        assertEquals("Mia", Screens.shownText(row));

        row.performClick();
        // The tapped row's user 7 is connected in mode 1 with connect mode 1 and invite type 0.
        assertTrue(heard.contains("connect 7 mode 1/1 from 0"));
        // The PK flag is already cleared, but the cancel request goes out later, which is why the
        // test waits for it below.
        assertFalse(RandomPkManager.INSTANCE.isRandomPkActive());
        idleUntil(() -> Requests.asked("/live-go-service-v1/pk/random-cancel"));
        assertTrue("the match is cancelled at the server", Requests.asked("/live-go-service-v1/pk/random-cancel"));
    }
}
