/*
 * Shows the sticker panel over a fresh host activity, with the server answering one category of
 * two stickers and id 5 passed in as already on the live. The rows are the category header
 * followed by one row per sticker, three children in all. The test taps the dimmed row and then
 * the other one, and checks that only the second reaches the listener through picked and closes
 * the panel. setUp starts and resets the local server before building the host, and tearDown takes
 * down the host and then the server.
 */
package com.lorrenia.livelib.sticker;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.bean.StickerData;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The live's sticker panel lists the stickers that the server gives under their categories; one already on the live
 * is dimmed and can't be picked again; a picked sticker goes to the panel's listener and the panel closes.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersDialogFragmentTest {
    private ActivityController<FragmentActivity> host;
    /**
     * Written by the panel's listener; stays null until a pick goes through.
     */
    private StickerData picked;

    @Before
    public void setUp() {
        ApiServer.start();
        // Clears answers and requests left over from earlier tests.
        ApiServer.reset();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void aStickerNotYetOnTheLiveIsPickedAndClosesThePanel() throws Exception {
        ApiServer.answer("GET", "/live-go-service-v1/room/stickers", 200, "{\"data\":{\"sticker_categorys\":["
                + "{\"category_name\":\"Fun\",\"stickers\":[{\"id\":5,\"icon\":\"\"},{\"id\":6,\"icon\":\"\"}]}]}}");
        // The list holds the ids already on the live, here only 5, as a mutable ArrayList.
        StickersDialogFragment panel = StickersDialogFragment.Companion.newInstance(new ArrayList<>(Collections.singletonList(5)),
                sticker -> picked = sticker);
        panel.show(host.get().getSupportFragmentManager(), "stickers");
        waitFor(host.get().getWindow().getDecorView(), () -> panel.getView() != null);
        RecyclerView list = panel.requireView().findViewById(R.id.recycler_view);
        waitFor(list, () -> list.getChildCount() == 3);
        assertEquals(3, list.getChildCount());
        assertNotNull(find(list.getChildAt(0), "Fun"));

        View onTheLive = list.getChildAt(1);
        // The sticker already on the live is drawn at half alpha.
        assertEquals(0.5f, onTheLive.getAlpha(), 0f);
        onTheLive.performClick();
        // A tap on it neither calls the listener nor closes the panel.
        assertNull(picked);
        assertTrue(panel.isAdded());

        list.getChildAt(2).performClick();
        waitFor(list, () -> !panel.isAdded());
        // The second sticker, id 6, is the one handed to the listener.
        assertEquals(6, picked.stickerId);
        assertFalse(panel.isAdded());
    }
}
