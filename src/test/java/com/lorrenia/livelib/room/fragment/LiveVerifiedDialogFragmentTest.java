package com.lorrenia.livelib.room.fragment;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Hosts;
import host.SignedIn;
import server.ApiServer;

/** The anchor's live verification (its launcher's show; no built page opens it) lists the verification the API replacement gives as rows under its title; the close icon closes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveVerifiedDialogFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Rule
    public final SignedIn signedIn = new SignedIn("5");

    @Test
    public void theVerificationShowsItsRowsUnderItsTitle() throws Exception {
        ApiServer.answer("GET", "/live-go-service-v1/anchor/verified-info", 200, "{\"dm_error\":0,\"data\":{\"title\":\"Get verified\","
                + "\"data\":[{\"type\":\"tips\",\"title\":\"Go live three days\"},{\"type\":\"bogus\",\"title\":\"Never shown\"},"
                + "{\"type\":\"task\",\"title\":\"Your tasks\",\"task\":[{\"task_name\":\"Live days\",\"max\":3,\"curr\":1}]},"
                + "{\"type\":\"action\",\"action\":{\"title\":\"Apply now\",\"action_text\":\"Go\",\"deep_link\":\"sm://live\"}}]}}");
        FragmentActivity activity = Hosts.start();
        LiveVerifiedDialogFragment.VerifiedDialogLauncher.show(activity.getSupportFragmentManager());
        activity.getSupportFragmentManager().executePendingTransactions();
        LiveVerifiedDialogFragment dialog = (LiveVerifiedDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("LiveAuthorCertificationDialogFragment");
        View root = dialog.requireView();

        waitFor(root, () -> findShown(root, "Apply now") != null);
        assertNotNull(findShown(root, "Get verified"));
        assertNotNull(findShown(root, "Go live three days"));
        assertNotNull(findShown(root, "Your tasks"));
        assertNotNull(findShown(root, "Live days"));
        assertNotNull(findShown(root, "Go"));
        assertNull("an unknown entry is left out", findShown(root, "Never shown"));

        root.findViewById(R.id.z2).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
        activity.finish();
    }
}
