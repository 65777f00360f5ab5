/*
 * Calls three methods of CommonUtilsModule directly, using an engine context lambda that returns
 * null. copyText must put the map's text on the clipboard under the label "text". getDevConfig
 * must resolve with a map of flags and carry the same engine context. download must leave its
 * promise unresolved while still giving it a result map with a msg.
 */
package com.lorrenia.quasato.feature.hippy.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.PromiseImpl;

/** A Hippy page's calls to the app's common utils module ("CommonUtilsModuleT") are answered. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsModuleTest {

    @Test
    public void thePagesCallsAreAnswered() {
        // The same lambda instance is later compared with the promise's context, so it is kept in
        // a variable.
        HippyEngineContext engine = () -> null;
        CommonUtilsModule module = new CommonUtilsModule(engine);

        HippyMap copy = new HippyMap();
        copy.pushString("text", "invite code 42");
        module.copyText(copy);
        // Reads the application's clipboard service, which is where the copied text is expected.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("text", clipboard.getPrimaryClip().getDescription().getLabel().toString());

        PromiseImpl config = new PromiseImpl();
        module.getDevConfig(config);
        assertTrue(config.isResolved());
        assertEquals(engine, config.getContext());
        HippyMap answer = (HippyMap) config.getResult();
        assertFalse(answer.getBoolean("is_debug"));
        assertTrue("the app starts on the production channel", answer.getBoolean("is_ci_prod"));

        PromiseImpl download = new PromiseImpl();
        module.download(new HippyMap(), download);
        // An unresolved promise still carries a result; here it is a map holding a msg key.
        assertFalse(download.isResolved());
        assertEquals("Not yet implemented", ((HippyMap) download.getResult()).getString("msg"));
    }
}
