/*
 * Shows the callers' dialog, then gives it two callers keyed by user id and a connect model. The
 * dialog asks /app/user-info for those ids, and the names in that answer are what its rows show.
 * The test waits for Bo's row and checks the posted ids and the hidden loading view. A tap on Bo
 * must hand the listener Bo's loaded model together with the very connect model that was passed
 * in.
 */
package com.lorrenia.livelib.room.dialog;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.LongSparseArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.LiveCallerBean;
import com.lorrenia.livelib.bean.LiveConnectUserModel;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.user.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Hosts;
import server.ApiServer;

/** The live room's callers' list (no built page opens it) loads the callers from the API replacement; a picked one reaches its listener with the connect user. */
@RunWith(RobolectricTestRunner.class)
public class ConnectUserListDialogTest {

    @Test
    public void theCallersLoadAndAPickedOneReachesTheListener() throws Exception {
        // The answer's stage names are what the rows show, and its ids match the callers' keys.
        ApiServer.answer("POST", "/app/user-info", 200,
                "[{\"id\":\"31\",\"stage_name\":\"Ada\"},{\"id\":\"32\",\"stage_name\":\"Bo\"}]");
        FragmentActivity activity = Hosts.start();
        ConnectUserListDialog dialog = new ConnectUserListDialog(activity);
        // One-element arrays let the listener lambda store results that the test reads afterwards.
        UserModel[] picked = new UserModel[1];
        LiveConnectUserModel[] with = new LiveConnectUserModel[1];
        dialog.setSelectListener((user, connect) -> {
            picked[0] = user;
            with[0] = connect;
        });
        // Shown first, so the callers arrive while the dialog is already open.
        dialog.show();
        LongSparseArray<LiveCallerBean> callers = new LongSparseArray<>();
        callers.put(31L, new LiveCallerBean(new UserInfo(31L, "Ada")));
        callers.put(32L, new LiveCallerBean(new UserInfo(32L, "Bo")));
        LiveConnectUserModel connectUser = new LiveConnectUserModel();
        dialog.setCallUsers(callers, connectUser);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Bo") != null);

        // The request body holds the callers' ids as a JSON array, 31 then 32.
        assertEquals("[31,32]", new org.json.JSONObject(ApiServer.lastTo("/app/user-info").getBody()).optJSONArray("user_ids").toString());
        // The loading view is gone once the user info has loaded.
        assertEquals(View.GONE, root.findViewById(R.id.live_dialog_loading).getVisibility());
        findShown(root, "Bo").performClick();
        assertEquals("Bo", picked[0].stageName);
        // The connect model is passed through as the same object, not a copy.
        assertSame(connectUser, with[0]);
        dialog.dismissDialog();
        activity.finish();
    }

    /**
     * Sits after the test in the file, but JUnit runs it before each test.
     */
    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        ApiServer.stop();
    }
}
