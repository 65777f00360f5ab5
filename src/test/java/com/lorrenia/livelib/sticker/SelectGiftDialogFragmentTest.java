/*
 * Opens the gift picker in a started host activity against a gift list answered with one gift,
 * then checks that tapping its cell hands the gift's name to the listener and dismisses the
 * picker.
 */
package com.lorrenia.livelib.sticker;

import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.livelib.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Hosts;
import host.SignedIn;
import server.ApiServer;

/**
 * The live sticker's gift picker (SelectGiftDialogFragment.newInstance; its opener LiveStickerInputDialogFragment is out):
 * it lists the live gift panel's gifts that the API replacement gives; a tapped one goes to the listener and the picker closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectGiftDialogFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    /**
     * Signs in user 5 for each test before the gift list is requested.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn("5");

    @Test
    public void aTappedGiftGoesToTheListenerAndThePickerCloses() throws Exception {
        ApiServer.answer("GET", "/gift/list", 200, "{\"data\":[{\"gift_id\":9,\"gift_name\":\"Rose\",\"gold\":10}]}");
        List<String> picked = new ArrayList<>();
        FragmentActivity activity = Hosts.start();
        // The listener only records the picked gift's name, so the assertion can compare a plain
        // list.
        SelectGiftDialogFragment picker = SelectGiftDialogFragment.Factory.newInstance(gift -> picked.add(gift.giftName));
        picker.show(activity.getSupportFragmentManager(), "select_gift");
        idleUntil(picker::isAdded);
        RecyclerView grid = picker.requireView().findViewById(R.id.rv_gift);
        // Waits for the adapter, its one item and a laid-out child, because the list arrives
        // asynchronously and the click needs a real child view.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);

        grid.getChildAt(0).performClick();
        // The listener has run by the time performClick returns.
        assertEquals(List.of("Rose"), picked);
        idleUntil(() -> !picker.isAdded());
        assertFalse(picker.isAdded());
        // Finishes the host activity so it does not outlive the test.
        activity.finish();
    }
}
