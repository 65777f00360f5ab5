/*
 * Tests the Pro recently-deleted drafts screen against a local ApiServer. Before each test the
 * server is reset and answers with two drafts and a successful recover. open() builds the activity
 * and keeps running the looper and layout until both rows exist. The Pro tests click a row's Db
 * view and the dialog's item, then check the rows, the toast and the recorded request. The test
 * without Pro checks that no recover request is sent and that the subscription page opens.
 */
package com.lorrenia.recorder.recorderlib.recently.ui;

import static host.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.AdvanceUserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Hosts;
import host.Screens;
import server.ApiServer;

/** The recently deleted drafts list from the API; a Pro user restores one, and its row goes. */
@RunWith(RobolectricTestRunner.class)
public class ProRecentlyDeletedTest {

    @Before
    public void startServer() {
        // reset comes after start, so answers and received requests from an earlier test are gone
        // before this test's answers are added.
        ApiServer.start();
        ApiServer.reset();
        ApiServer.answer("GET", "/recording/recently-deleted", 200,
                "{\"items\":[{\"sm_id\":\"d1\",\"title\":\"Song A\"},{\"sm_id\":\"d2\",\"title\":\"Song B\"}]}");
        // This is the default success answer; the refusal test registers its own 403 answer over
        // it.
        ApiServer.answer("POST", "/recording/recently-deleted/recover", 200, "{}");
    }

    @After
    public void stopServer() {
        // Hosts are ended before the logout and the server stop, so no screen is still live
        // against a stopped server.
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void aProUserRestoresADraft() throws Exception {
        AdvanceUserModel pro = new AdvanceUserModel();
        pro.isPro = true;
        UserManager.saveUser(pro);
        View root = open();

        // The title's grandparent is taken as the row, so R.id.Db is looked up inside Song A's row
        // only. This relies on the title sitting two levels below the row.
        View rowA = (View) find(root, "Song A").getParent().getParent();
        rowA.findViewById(R.id.Db).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "Ah0").performClick();
        // Settles up to 500 times (at least 5 s of sleep in all) until Song A's row is gone; the
        // assertion after the loop catches a timeout.
        for (int i = 0; i < 500 && find(root, "Song A") != null; i++) {
            settle(root);
        }

        assertNull("the restored draft's row is gone", find(root, "Song A"));
        assertNotNull(find(root, "Song B"));
        ApiServer.Received recover = last("POST");
        assertTrue(recover.getPath().endsWith("/recently-deleted/recover"));
        // The recover body carries only the chosen draft's sm_id.
        assertEquals("{\"sm_id\":\"d1\"}", recover.getBody());
    }

    @Test
    public void aUserWithoutProIsNotLetThrough() throws Exception {
        // No user is saved here, so the screen runs with the user logged out after the previous
        // test.
        View root = open();

        View rowA = (View) find(root, "Song A").getParent().getParent();
        rowA.findViewById(R.id.Db).performClick();
        settle(root);

        assertNotNull("the draft stays", find(root, "Song A"));
        assertNull("nothing is recovered", ApiServer.lastTo("/recently-deleted/recover"));
        // The next started activity is read from the application's shadow.
        android.content.Intent subscribe = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the subscription page opens instead", subscribe);
        // The intent is matched through the package manager, not by component, so an intent that
        // carries only a data URI still resolves to the recharge page.
        assertEquals(com.lorrenia.quasato.pay.NewRechargeActivity.class.getName(),
                root.getContext().getPackageManager().resolveActivity(subscribe, 0).activityInfo.name);
        assertEquals("recently_deleted_draft", subscribe.getData().getQueryParameter("source"));
    }

    @Test
    public void aRefusedRestoreShowsTheServersMessageAndKeepsTheRow() throws Exception {
        // Registered after the @Before success answer, this 403 with an error message is what the
        // recover call receives in this test.
        ApiServer.answer("POST", "/recording/recently-deleted/recover", 403, "{\"error\":{\"code\":403,\"message\":\"The draft has expired\"}}");
        AdvanceUserModel pro = new AdvanceUserModel();
        pro.isPro = true;
        UserManager.saveUser(pro);
        View root = open();

        View rowA = (View) find(root, "Song A").getParent().getParent();
        rowA.findViewById(R.id.Db).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ah0").performClick();
        // Any toast ends the wait; the next line checks that it shows the server's message.
        Screens.waitFor(root, () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The draft has expired", ShadowToast.getTextOfLatestToast());
        assertNotNull("the draft stays", find(root, "Song A"));
    }

    private View open() throws InterruptedException {
        ProRecentlyDeletedActivity activity = Hosts.keep(Robolectric.buildActivity(ProRecentlyDeletedActivity.class).setup()).get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 500 && find(root, "Song B") == null; i++) {
            settle(root);
        }
        assertNotNull("the deleted drafts are listed", find(root, "Song B"));
        return root;
    }

    /**
     * Runs the main looper's pending tasks and then measures and lays out the root exactly at
     * 1080×1920, so list rows exist and find can reach them. The 10 ms sleep gives other threads
     * time to post their results.
     */
    private static void settle(View root) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Thread.sleep(10);
    }

    /**
     * Scans every received request and keeps the last one with the given method; it returns null
     * if there is none.
     */
    private static ApiServer.Received last(String method) {
        ApiServer.Received found = null;
        for (ApiServer.Received r : ApiServer.INSTANCE.getReceived()) {
            if (r.getMethod().equals(method)) found = r;
        }
        return found;
    }
}
