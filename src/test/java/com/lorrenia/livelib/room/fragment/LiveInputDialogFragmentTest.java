/*
 * The fragment is created against the host's fragment manager and shown with showIfNeeded. A
 * submit listener records each call as its three arguments joined by spaces. The test clicks send
 * three times: with an empty input, with text while the network is offline, and after an internet
 * capability is put on the active network. Only the last click is recorded.
 */
package com.lorrenia.livelib.room.fragment;

import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import host.Hosts;

/**
 * The live room's comment input (LiveInputDialogFragment.newInstance; its openers are out): the typed text goes to the
 * room's sender as a plain comment while the phone is online; an empty input, or no network, sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveInputDialogFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void theTypedTextIsSentAsThePlainCommentWhenOnline() throws Exception {
        List<String> sent = new ArrayList<>();
        FragmentActivity activity = Hosts.start();
        LiveInputDialogFragment input = LiveInputDialogFragment.newInstance(activity.getSupportFragmentManager());
        input.setSubmitListener((isAnnounce, isAnnouncementEnabled, content) ->
                sent.add(isAnnounce + " " + isAnnouncementEnabled + " " + content));
        input.showIfNeeded();
        // The dialog is added asynchronously, so its view is read only after isAdded turns true.
        idleUntil(input::isAdded);
        View root = input.requireView();
        View send = root.findViewById(R.id.send_iv);

        send.performClick();
        assertTrue("an empty input sends nothing", sent.isEmpty());

        ((EditText) root.findViewById(R.id.send_text_et)).setText("hello room");
        // The tip view stays gone for this short text.
        assertEquals(View.GONE, root.findViewById(R.id.send_tip_msg_tv).getVisibility());
        send.performClick();
        assertTrue("with no network nothing is sent", sent.isEmpty());
        // Before any capability is set, the phone counts as offline, and the send is refused with
        // this toast.
        assertEquals("common toast no connect", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Giving the active network the internet capability is what turns the phone online for the
        // check made on send.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        send.performClick();
        // Recorded as false false: the comment is neither an announcement nor sent with
        // announcements enabled.
        assertEquals(List.of("false false hello room"), sent);
        activity.finish();
    }
}
