/*
 * Hosts CutFruitFragment with about:blank and a test anchor key, and drives playFruitFly through
 * its gates. Calls before progress 100 are ignored. A non-settlement play needs the anchor's
 * LiveCutFruitLogic to report a cut. A started play evaluates a javascript: call on the WebView. A
 * play stops either when the bridge's onFruitFlyEnd handler runs or after ten seconds of looper
 * time. The logic for the anchor is held in LiveLogicCenter and released after the test, along
 * with the hosted activities.
 */
package com.lorrenia.livelib.fragment;

import static host.Screens.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.livelib.room.logic.common.LiveCutFruitLogic;
import com.lorrenia.quasato.shared.web.BaseJsHandlerManager;
import com.lorrenia.quasato.shared.web.JsHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Hosts;
import livecore.LiveLogicCenter;

/** The cut-fruit broadcast (newInstance: no built page opens it) plays once its page is ready: only while the room cuts fruit or for a settlement, until the page ends it or for ten seconds at most. */
@RunWith(RobolectricTestRunner.class)
public class CutFruitFragmentTest {

    /**
     * This key names the LiveLogicCenter logic the fragment consults, and tearDown releases it.
     */
    private static final String ANCHOR = "cut-fruit-anchor";

    @Test
    public void aPlayFliesUntilThePageEndsItOrForTenSeconds() throws Exception {
        FragmentActivity activity = Hosts.start();
        CutFruitFragment fruit = CutFruitFragment.Companion.newInstance("about:blank", ANCHOR, 2.0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fruit).commitNow();

        // Even a settlement play is ignored while the page has not reached full progress.
        fruit.playFruitFly("too early", true, null);
        assertFalse("nothing plays before the page is ready", fruit.isFruitFlying());
        // Progress 100 marks the page loaded, and idleUntil waits until the fragment reports
        // itself ready.
        fruit.onProgressChanged(100);
        idleUntil(fruit::isFruitReady);

        // With the second argument false, the play depends on the room cutting fruit, which has
        // not been set yet.
        fruit.playFruitFly("Ann cut a \"melon\"", false, null);
        assertFalse("the room is not cutting fruit", fruit.isFruitFlying());
        LiveLogicCenter.INSTANCE.getLogic(ANCHOR, LiveCutFruitLogic.class).setHasCutFruit(true);
        fruit.playFruitFly("Ann cut a \"melon\"", false, null);
        assertTrue(fruit.isFruitFlying());
        String js = shadowOf(fruit.getWebView()).getLastEvaluatedJavascript();
        // The quotes inside the text must arrive escaped in the JS string literal: "melon" becomes
        // \"melon\". The Java literal needs three backslashes per quote.
        assertTrue(js, js != null && js.startsWith("javascript:window.playFruitFly(\"Ann cut a \\\"melon\\\"\","));

        // The bridge is built and its handlers initialised directly, so the test can call
        // onFruitFlyEnd as the page would.
        BaseJsHandlerManager bridge = fruit.createJsHandlerManager();
        bridge.initHandlers();
        bridge.handlers().get("onFruitFlyEnd").handle(new JSONObject(), new JsHandler.JsPromise() {
            @Override
            public void resolve(Object result) {
            }

            @Override
            public void reject(Object reason) {
            }
        });
        assertFalse("the page's end call stops the play", fruit.isFruitFlying());

        // The settlement flag is true here, and hasCutFruit is still set from above.
        fruit.playFruitFly("Settled", true, null);
        assertTrue(fruit.isFruitFlying());
        // Advancing the main looper's clock by ten seconds fires the fragment's timeout without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse("a play that never ends stops after ten seconds", fruit.isFruitFlying());
        activity.finish();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        // Releasing the anchor's logic keeps hasCutFruit from carrying into later tests.
        LiveLogicCenter.INSTANCE.release(ANCHOR);
    }
}
