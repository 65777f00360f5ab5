/*
 * Tests TikTokEntryActivity by building it twice with share answers in the TikTok SDK's extras:
 * once with the cancel code and no message, and once with -4 and a message. An EventBus
 * subscription collects TikTokShareEvents while both are built. The test checks their states in
 * build order, the latest toast's text, and that both entries are finishing.
 */
package com.lorrenia.quasato.user.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;
import bus.EventBus;
import io.reactivex.disposables.Disposable;
import host.Hosts;

/**
 * The TikTok app's answer to a share comes back to the app's TikTok entry (TikTokEntryActivity): the
 * entry hands it to the app as a share event (cancelled, or failed with the app's message shown)
 * and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TikTokEntryActivityTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void aShareAnswerReachesTheAppAndTheEntryCloses() {
        List<TikTokShareEvent> events = new ArrayList<>();
        // Subscribed before either entry is built and disposed right after both, so exactly the
        // events from these two builds are counted.
        Disposable listening = EventBus.getDefault().toObservable(TikTokShareEvent.class).subscribe(events::add);

        TikTokEntryActivity cancelled = open(BaseResp.ERROR_CANCEL, null);
        TikTokEntryActivity failed = open(-4, "No network");
        listening.dispose();

        assertEquals(2, events.size());
        // Events arrive in build order. Index 0 is the cancel with state 3, and index 1 is the
        // failure with state 2.
        assertEquals("cancelled", 3, events.get(0).getState());
        assertEquals("failed", 2, events.get(1).getState());
        // Only the failed answer carries a message, and it must be the latest toast.
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing() && failed.isFinishing());
    }

    private static TikTokEntryActivity open(int errorCode, String message) {
        // The intent names the entry class by string. The message extra may be null, as in the
        // cancelled case.
        Intent answer = new Intent().setClassName(RuntimeEnvironment.getApplication(), TikTokEntryActivity.class.getName())
                .putExtra(TikTokOpenApi.EXTRA_TYPE, TikTokOpenApi.TYPE_SHARE)
                .putExtra(TikTokOpenApi.EXTRA_ERROR_CODE, errorCode)
                .putExtra(TikTokOpenApi.EXTRA_ERROR_MSG, message);
        return Hosts.keep(Robolectric.buildActivity(TikTokEntryActivity.class, answer).setup()).get();
    }
}
