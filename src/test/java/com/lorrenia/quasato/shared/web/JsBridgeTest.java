/*
 * Calls the JS bridge's "syncAssets" method the way a page would, against the local API server.
 * The call passes an empty JSON parameter object and a Promise that writes into a two-slot array.
 * One test answers the assets call and checks the resolved result and the request. The other
 * leaves the call unanswered and expects a rejection.
 */
package com.lorrenia.quasato.shared.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** A page asks the JS bridge for the user's gold: the bridge asks the API and answers the page, or rejects it. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Slot 0 takes the resolved result and slot 1 the rejection reason; each test expects only one
     * of them set.
     */
    private final String[] answer = new String[2];

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void syncAssetsAnswersThePageWithTheGold() throws Exception {
        // The server's current_gold of 42 comes back to the page as currentMoney.
        ApiServer.answer("GET", "/money/statistics/assets", 200, "{\"data\":{\"current_gold\":42}}");

        call("syncAssets");

        assertEquals("{\"currentMoney\": 42}", answer[0]);
        assertNull(answer[1]);
        ApiServer.Received asked = ApiServer.lastTo("/money/statistics/assets");
        assertTrue(asked.getPath().endsWith("/money/statistics/assets"));
        // The bridge asks only for the gold field.
        assertEquals("field=gold", asked.getQuery());
    }

    @Test
    public void aFailedAssetsCallRejectsThePage() throws Exception {
        // No answer is set for the assets path, so the call fails and the page is rejected with
        // "net error".
        call("syncAssets");

        assertNull(answer[0]);
        assertEquals("net error", answer[1]);
    }

    private void call(String method) throws Exception {
        // The bridge is built with null for both arguments, and the method is looked up after
        // registerAll; the test stops at once if it is missing.
        JsBridge bridge = new JsBridge(null, null);
        bridge.registerAll();
        JsMethod handler = bridge.findMethod(method);
        assertNotNull(handler);
        handler.handle(new JSONObject(), new JsMethod.Promise() {
            @Override
            public void resolve(String result) {
                answer[0] = result;
            }

            @Override
            public void reject(String reason) {
                answer[1] = reason;
            }
        });
        // Idles the main looper up to 500 times with 10 ms sleeps, about 5 s, and stops as soon as
        // either slot is filled.
        for (int i = 0; i < 500 && answer[0] == null && answer[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
