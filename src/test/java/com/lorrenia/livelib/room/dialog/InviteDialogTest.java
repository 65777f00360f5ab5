package com.lorrenia.livelib.room.dialog;

import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.LiveMultiPlayerInviteNotify;
import com.lorrenia.livelib.room.videocall.model.VideoCallModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import bus.EventBus;
import call.LiveCallManager;
import liveevent.LiveInviteCancelEvent;

/**
 * A live room's invite to join the anchor: the video join is offered only while a call with video is open; a join
 * tells the listener and closes the invite; the invite closes by itself when it is withdrawn or runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteDialogTest {
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final StringBuilder heard = new StringBuilder();

    @After
    public void tearDown() {
        LiveCallManager.getInstance().callSession = null;
        host.pause().stop().destroy();
    }

    private InviteDialog show(long expireTime) {
        InviteDialog invite = new InviteDialog(host.get(), new LiveMultiPlayerInviteNotify(1, 42L, expireTime));
        invite.setListener(new InviteDialog.InviteActionListener() {
            @Override public void onCloseClicked() { heard.append("close "); }
            @Override public void onVideoClicked() { heard.append("video "); }
            @Override public void onVoiceClicked() { heard.append("voice "); }
        });
        invite.show();
        return invite;
    }

    @Test
    public void aJoinTellsTheListenerAndClosesTheInvite() throws Exception {
        InviteDialog invite = show(0);
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(invite.isShowing());
        assertEquals(View.GONE, window.findViewById(R.id.xh).getVisibility());

        window.findViewById(R.id.zh).performClick();
        idleUntil(() -> !invite.isShowing());
        assertFalse(invite.isShowing());
        assertEquals("voice ", heard.toString());

        LiveCallManager.getInstance().callSession = new VideoCallModel(0, "42", true, null, 0);
        InviteDialog second = show(0);
        Dialog secondWindow = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, secondWindow.findViewById(R.id.xh).getVisibility());
        secondWindow.findViewById(R.id.xh).performClick();
        idleUntil(() -> !second.isShowing());
        assertEquals("voice video ", heard.toString());
    }

    @Test
    public void theInviteClosesWhenWithdrawnOrWhenItRunsOut() throws Exception {
        InviteDialog withdrawn = show(0);
        // the invite hears the bus from its show on, through the io thread
        idleUntil(() -> {
            EventBus.getDefault().post(new LiveInviteCancelEvent());
            return !withdrawn.isShowing();
        });
        assertFalse(withdrawn.isShowing());

        // at least two seconds left, whichever side of a second's turn the dialog reads the clock
        InviteDialog running = show(System.currentTimeMillis() / 1000 + 3);
        long shown = System.currentTimeMillis();
        assertTrue(running.isShowing());
        idleUntil(() -> !running.isShowing());
        assertFalse(running.isShowing());
        assertTrue(System.currentTimeMillis() - shown >= 900);
        assertEquals("", heard.toString());
    }
}
