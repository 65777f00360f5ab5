/*
 * Shows LiveGiftRecordDialog for anchor uid 77 in a plain host activity, against a local ApiServer
 * answering the records and thank paths. Each test gets a freshly reset server and a new host
 * activity, both ended after it. The test queues two records, one with thank_status 1 and one with
 * 2. It then checks the records query, the rows, the hidden admin switch, and that tapping the
 * enabled thank posts that record's id and leaves the button disabled.
 */
package com.lorrenia.livelib.newroom.common.fragment;

import static host.Screens.find;
import static host.Screens.waitFor;
import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The gift record dialog lists the gifts sent in the anchor's live as the server gives them; a record's thanks goes
 * to the server once and its button then stays off; a viewer (not the anchor) gets no admins' sight switch.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftRecordDialogTest {
    private static final String RECORDS = "/live-go-service-v1/gift/records";
    private static final String THANK = "/live-go-service-v1/gift/record-thank";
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
    public void theLivesGiftsAreListedAndARecordIsThankedOnce() throws Exception {
        // thank_status 1 (Rose, row 0) is expected to leave its thank enabled, while 2 (Car, row
        // 1) already has it disabled.
        ApiServer.answer("GET", RECORDS, 200, "{\"data\":["
                + "{\"gift_id\":1,\"record_id\":11,\"gift_name\":\"Rose\",\"gift_num\":3,\"coin_num\":30,\"thank_status\":1},"
                + "{\"gift_id\":2,\"record_id\":12,\"gift_name\":\"Car\",\"gift_num\":1,\"coin_num\":500,\"thank_status\":2}]}");
        LiveGiftRecordDialog dialog = LiveGiftRecordDialog.Companion.newInstance("77");
        dialog.show(host.get().getSupportFragmentManager(), "gift_record");
        // DialogFragment.show commits asynchronously, so the dialog's view has to be waited for.
        waitFor(host.get().getWindow().getDecorView(), () -> dialog.getView() != null);
        View root = dialog.requireView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        waitFor(root, () -> list.getChildCount() == 2);
        // anchor_uid is the "77" given to newInstance, and offset=0 asks for the first page.
        assertEquals("anchor_uid=77&offset=0", ApiServer.lastTo(RECORDS).getQuery());
        assertNotNull(find(list.getChildAt(0), "Rose"));
        // "x3" is built from gift_num 3.
        assertNotNull(find(list.getChildAt(0), "x3"));
        assertNotNull(find(list.getChildAt(1), "Car"));
        assertEquals(View.GONE, root.findViewById(R.id.cb_settings_admin).getVisibility());

        TextView thanked = list.getChildAt(1).findViewById(R.id.gift_record_thank);
        assertFalse(thanked.isEnabled());
        TextView thank = list.getChildAt(0).findViewById(R.id.gift_record_thank);
        assertTrue(thank.isEnabled());
        thank.performClick();
        idleUntil(() -> ApiServer.lastTo(THANK) != null);
        // The body carries record 11, the first row's record_id, and nothing else.
        assertEquals("record_id=11", ApiServer.lastTo(THANK).getBody());
        assertFalse(thank.isEnabled());
    }
}
