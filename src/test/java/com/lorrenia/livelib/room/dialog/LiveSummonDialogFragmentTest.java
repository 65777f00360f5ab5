package com.lorrenia.livelib.room.dialog;

import static host.Screens.find;
import static host.Screens.idleUntil;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The anchor's summon: the summons left come from the server; fans still waiting keep the send off, gifters free to be
 * summoned let it on; a confirmed summon posts the message and whom it calls, and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSummonDialogFragmentTest {
    private static final String TIMES = "/live-go-service-v1/summon/times";
    private static final String SEND = "/live-go-service-v1/summon/send";
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void aConfirmedSummonOfTheGiftersIsSentAndClosesTheDialog() throws Exception {
        // The count's tip is the hidden string G5, whose text is its own name: 5 is a count whose digits it holds.
        ApiServer.answer("GET", TIMES, 200, "{\"times\":5,\"gifter_time\":0,\"fans_time\":120}");
        ApiServer.answer("POST", SEND, 200, "{\"dm_error\":0}");
        LiveSummonDialogFragment dialog = LiveSummonDialogFragment.newInstance();
        dialog.show(host.get().getSupportFragmentManager(), "summon");
        waitFor(host.get().getWindow().getDecorView(), () -> dialog.getView() != null);
        View root = dialog.requireView();
        Button send = root.findViewById(R.id.Q);
        waitFor(root, send::isEnabled);
        assertTrue(root.findViewById(R.id.J9).isSelected());

        root.findViewById(R.id.I9).performClick();
        waitFor(root, () -> !send.isEnabled());
        root.findViewById(R.id.J9).performClick();
        assertTrue(send.isEnabled());

        ((EditText) root.findViewById(R.id.P0)).setText("Come and watch");
        assertEquals("T0", ((TextView) root.findViewById(R.id.bf)).getText().toString());
        send.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), "D3").performClick();
        idleUntil(() -> ApiServer.lastTo(SEND) != null);
        assertEquals("{\"message\":\"Come and watch\",\"type\":1}", ApiServer.lastTo(SEND).getBody());
        waitFor(host.get().getWindow().getDecorView(), () -> !dialog.isAdded());
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("summon"));
    }
}
