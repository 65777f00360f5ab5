/*
 * Shows the follow guide while signed in as user 5, then sets the account to follow, user 77 Nia,
 * on the open dialog. The test waits for the name to show and clicks the follow control. It then
 * idles until the server has recorded the POST to that user's follow path, and expects the dialog
 * to be closed by then.
 */
package com.lorrenia.livelib.room.dialog;

import static host.Screens.findShown;
import static host.Screens.idleUntil;
import static host.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Hosts;
import host.SignedIn;
import server.ApiServer;

/** The live room's follow guide (no built page opens it) shows the account and follows it on the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class FollowGuideDialogTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    /**
     * The rule signs in as user "5" around each test.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn("5");

    @Test
    public void followFollowsTheShownAccountAndCloses() throws Exception {
        ApiServer.answer("POST", "/users/77/follow", 200, "{}");
        FragmentActivity activity = Hosts.start();
        FollowGuideDialog dialog = new FollowGuideDialog(activity);
        dialog.show();
        // Set after show; the name appears while the wait below idles the looper.
        dialog.setUserInfo(new UserInfo(77L, "Nia"));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Nia") != null);

        root.findViewById(R.id.O).performClick();
        // Each check idles the looper, so the click's request gets sent and recorded.
        idleUntil(() -> ApiServer.lastTo("/users/77/follow") != null);
        assertNotNull(ApiServer.lastTo("/users/77/follow"));
        assertFalse(dialog.isShowing());
        activity.finish();
    }
}
