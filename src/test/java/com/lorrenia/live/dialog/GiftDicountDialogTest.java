/*
 * Shows GiftDicountDialog over a plain FragmentActivity, with an offer ending ten minutes ahead,
 * and reads its views through GiftDicountBinding. It checks the prices and the ticking countdown.
 * Then it answers the buy endpoint twice on the local ApiServer. A refusal, dm_error 1, must leave
 * the dialog up with the server's message as a toast. An acceptance must dismiss it, post the form
 * body with the activity id, and publish one GiftDiscountBoughtEvent on the EventBus.
 * VoiceRoomLocalMessageViewModel's showing flag must follow the dialog in both directions.
 */
package com.lorrenia.live.dialog;

import host.Screens;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.live.model.response.GiftDiscountInfo;
import com.lorrenia.live.utils.VoiceRoomLocalMessageViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libpag.PAGFile;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import databinding.GiftDicountBinding;
import event.GiftDiscountBoughtEvent;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;
import server.ApiServer;

/**
 * The gift discount offer shows its prices and counts down to its end; a buy the server refuses keeps it open with
 * the server's message, one it takes closes it and tells the app the offer was bought.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDicountDialogTest {
    /**
     * The same buy path is answered twice, and the later answer replaces the earlier for the
     * second click.
     */
    private static final String BUY = "/live-go-service-v1/gift/discount-buy";
    /**
     * Built in setUp and taken down in tearDown, so each test gets a fresh host activity.
     */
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
    public void aBuyTheServerTakesClosesTheOfferAndTellsTheApp() throws Exception {
        // 600 seconds ahead makes the countdown start near 10:00, so a text starting "09:" proves
        // it has ticked at least once.
        long end = System.currentTimeMillis() / 1000 + 600;
        // The assertions below show 50 as the discount price, 100 as the old price, and 5 sent as
        // gift_discount_activity_id.
        GiftDiscountInfo info = new GiftDiscountInfo(null, end, "Half price today", "Rose offer", 50, 5, null, 100,
                null, true, "");
        GiftDicountDialog dialog = new GiftDicountDialog();
        // The offer is handed over before show, so the dialog has it when its view is built.
        dialog.setPendingInfo(new Pair<>(info, PAGFile.Load(new byte[] {1})));
        List<Object> bought = new ArrayList<>();
        // Subscribing before any click means an event sent on the buy cannot be missed.
        Disposable sub = EventBus.getInstance().toObservable(GiftDiscountBoughtEvent.class).subscribe(bought::add);
        dialog.show(host.get().getSupportFragmentManager(), "GiftDicountDialog");
        waitFor(host.get().getWindow().getDecorView(), () -> dialog.getView() != null);
        GiftDicountBinding binding = GiftDicountBinding.bind(dialog.requireView());
        assertEquals("100", Screens.shownText(binding.oldPriceTxt));
        // The discount price text carries a trailing space, and the assertion expects it exactly.
        assertEquals("50 ", Screens.shownText(binding.discountPriceTxt));
        assertTrue(VoiceRoomLocalMessageViewModel.INSTANCE.isGiftDiscountDialogShowing());
        waitFor(binding.getRoot(), () -> binding.countdownTxt.getText().toString().startsWith("09:"));

        // HTTP 200 with dm_error 1: the refusal travels in the body, and error_msg is what the
        // toast must show.
        ApiServer.answer("POST", BUY, 200, "{\"dm_error\":1,\"error_msg\":\"Offer sold out\"}");
        binding.buyBtn.performClick();
        waitFor(binding.getRoot(), () -> "Offer sold out".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isAdded());
        assertTrue(bought.isEmpty());

        ApiServer.answer("POST", BUY, 200, "{\"dm_error\":0}");
        binding.buyBtn.performClick();
        waitFor(binding.getRoot(), () -> !dialog.isAdded());
        // The buy is sent as a form body holding only the activity id.
        assertEquals("gift_discount_activity_id=5", ApiServer.lastTo(BUY).getBody());
        assertEquals(1, bought.size());
        assertFalse(VoiceRoomLocalMessageViewModel.INSTANCE.isGiftDiscountDialogShowing());
        // Disposing the subscription stops this list collecting events from later tests on the
        // shared bus.
        sub.dispose();
    }
}
