/*
 * Checks the bind flow from the signed-in me tab. @Before saves a user with id 7, and the test
 * answers that user's profile and the bind POST. It then opens MainActivity on the me tab, opens
 * the dialog from btn_link_me, fills and confirms it, and reads the POST that ApiServer received.
 * findDialog searches the whole fragment tree because the dialog can be attached under a child
 * manager.
 */
package com.lorrenia.quasato.profile;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/**
 * The signed-in user's me tab (their own profile) with no social account bound: its link button opens the bind dialog,
 * and a YouTube channel typed and confirmed is sent to the API replacement as the user's profile
 * there; the dialog closes once it is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class BindMediaDialogTest {

    /**
     * The saved id 7 puts the profile request on /users/profile/7, which is the path answered in
     * the test.
     */
    @Before
    public void signIn() {
        ApiServer.start();
        ApiServer.reset();
        UserModel me = new UserModel();
        me.userID = "7";
        UserManager.saveUser(me);
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        // Logging out after each test keeps the saved user from carrying into tests that expect a
        // guest.
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void aYoutubeChannelTypedInTheBindDialogIsSent() throws Exception {
        ApiServer.answer("GET", "/users/profile/7", 200,
                "{\"user\":{\"id\":\"7\",\"stage_name\":\"Nora Sings\",\"tags\":[]}}");
        ApiServer.answer("POST", "/user/social-media-profile", 200, "{\"code\":0}");
        // The "tab" extra set to "me" opens MainActivity straight on the me tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "me");
        MainActivity profile = Hosts.keep(Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        View root = profile.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Nora Sings") != null);
        assertNotNull("the own profile shows", find(root, "Nora Sings"));

        // The dialog appears through a fragment transaction, so the looper is idled before looking
        // for it.
        root.findViewById(R.id.btn_link_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BindMediaDialog dialog = findDialog(profile.getSupportFragmentManager());
        assertNotNull("the bind dialog opens", dialog);
        View panel = dialog.requireView();
        ((EditText) panel.findViewById(R.id.et_text)).setText("https://www.youtube.com/channel/nora");
        panel.findViewById(R.id.layout_cb).performClick();
        panel.findViewById(R.id.btn_action).performClick();
        // The wait for the dialog to leave the fragment tree comes before the request is read, so
        // lastTo is called only after the confirm has been handled.
        waitFor(root, () -> findDialog(profile.getSupportFragmentManager()) == null);

        // lastTo gives the latest request received on the path; null means no POST reached it,
        // which the next assertion reports.
        ApiServer.Received sent = ApiServer.lastTo("/user/social-media-profile");
        assertNotNull("the channel is sent", sent);
        // The body itself is the failure message, so a mismatch shows what was sent; only the
        // channel part of the URL is matched.
        assertTrue(sent.getBody(), sent.getBody().contains("youtube.com/channel/nora"));
        assertNull("the dialog closes", findDialog(profile.getSupportFragmentManager()));
    }

    /**
     * Searches depth-first over each fragment and then its child manager, returning the first
     * BindMediaDialog or null.
     */
    private static BindMediaDialog findDialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BindMediaDialog) return (BindMediaDialog) fragment;
            BindMediaDialog found = findDialog(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }
}
