package com.seldarel.community.ui.view;

import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Hosts;
import server.ApiServer;

/**
 * The community's moderator application, opened by its link: the config's reasons are listed, a
 * typed reason is sent to the API replacement with the community's id, and the notice that comes
 * back is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityApplyGroupLeaderActivityTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void sendsTheReasonAndShowsTheNotice() throws Exception {
        // reason_min_num and reason_max_num are 5 and 100; the reason typed below has 16
        // characters, between the two.
        ApiServer.answer("GET", "/community/apply-manager/config", 200,
                "{\"content\":[\"Post every week\"],\"reason_min_num\":5,\"reason_max_num\":100,"
                        + "\"can_apply\":true,\"apply_status\":0}");
        ApiServer.answer("POST", "/community/apply-manager", 200,
                "{\"notice_dialog\":{\"title\":\"Sent\",\"content\":\"We will review it\",\"button\":\"OK\"}}");
        // setPackage keeps resolution to this app's manifest; the community id rides as a long
        // extra, not in the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sm://community/apply/moderator"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("community_id", 5L);
        assertNotNull("the link resolves",
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        CommunityApplyGroupLeaderActivity activity =
                Hosts.keep(Robolectric.buildActivity(CommunityApplyGroupLeaderActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Post every week") != null);
        assertTrue("the config's reason is listed", find(root, "Post every week") != null);
        // The config request must carry the id from the extra as a query parameter.
        assertTrue(ApiServer.lastTo("/community/apply-manager/config").getQuery().contains("community_id=5"));

        // findEdit takes the first EditText of a depth-first walk, so the test relies on the
        // reason field being the first one met.
        EditText reason = findEdit(root);
        reason.setText("I post every day");
        root.findViewById(com.melodi.android.melodi.R.id.submit_apply).performClick();
        // Waits until any dialog has been shown after the tap.
        waitFor(root, () -> ShadowDialog.getLatestDialog() != null);

        ApiServer.Received sent = ApiServer.lastTo("/community/apply-manager");
        assertEquals("POST", sent.getMethod());
        // The body is JSON holding the numeric id 5 taken from the intent's extra.
        assertTrue(sent.getBody(), sent.getBody().contains("\"community_id\":5"));
        assertTrue(sent.getBody(), sent.getBody().contains("I post every day"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue("the notice is shown", notice.isShowing());
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Unlike Screens.waitFor, this one gives up silently after 500 rounds of at least 10 ms each,
     * leaving the assertions after it to report.
     */
    private static void waitFor(View root, Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each round lays the screen out at 1080x1920, so views added by the answers get sizes
            // before the condition is checked again.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first, children in order; returns null when no EditText is under view.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
