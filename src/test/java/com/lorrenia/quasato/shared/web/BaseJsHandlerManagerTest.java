/*
 * Loads a party-tab web page in MainActivity and drives the page's JS bridge directly. The h5 tab
 * comes from a playlist snapshot written to the "user_store" preferences before the activity
 * starts. The test then digs the HomePartyH5Fragment out of the nested fragments and takes
 * BaseJsHandlerManager from the web view's JavaScript interfaces. It calls invoke with a method,
 * its JSON parameters and a callback id, and answer reads the JavaScript each reply is evaluated
 * as from the web view's shadow.
 */
package com.lorrenia.quasato.shared.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.session.LoginAccount;
import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.feature.party.fragment.HomePartyH5Fragment;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import host.Hosts;
import server.ApiServer;

/** A web page of the party tab (an h5 tab config) calls the app through its JS bridge and gets the answers back. */
@RunWith(RobolectricTestRunner.class)
public class BaseJsHandlerManagerTest {
    /**
     * Base URL of the local API server, as start returns it; the page and the ping request are
     * built on it.
     */
    private String api;

    @Before
    public void setUp() {
        api = ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        // The user store is the JVM's first application's: the next tests get the default tabs again.
        App.getAppContext().getSharedPreferences("user_store", 0).edit().remove("playlist_snapshot").commit();
        ApiServer.stop();
    }

    @Test
    public void thePartyTabsWebPageIsAnsweredThroughItsBridge() throws Exception {
        ApiServer.answer("GET", "/h5/ping", 200, "pong");
        String page = api + "/h5/party";
        // The snapshot holds one tab, "Events", of type h5, whose web_url is the server's page, so
        // the party tab shows that page.
        App.getAppContext().getSharedPreferences("user_store", 0).edit().putString("playlist_snapshot",
                "[{\"name\":\"Events\",\"type\":\"h5\",\"web_url\":\"" + page + "\"}]").commit();
        // The "tab" extra asks MainActivity to open on the party tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "party");
        MainActivity activity = Hosts.keep(Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        HomePartyH5Fragment h5 = null;
        // The tab and its web view appear after several looper turns. Up to 300 idles are tried,
        // and the loop stops once the fragment has a web view.
        for (int i = 0; i < 300 && (h5 == null || h5.getWebView() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            h5 = find(activity.getSupportFragmentManager().getFragments());
        }
        assertNotNull("the party tab shows the h5 page", h5);
        WebView web = h5.getWebView();
        ShadowWebView shadow = shadowOf(web);
        // The web view must have loaded the snapshot's URL.
        assertEquals(page, shadow.getLastLoadedUrl());
        BaseJsHandlerManager bridge = (BaseJsHandlerManager) shadow.getJavascriptInterface(BaseJsHandlerManager.NAME);
        assertNotNull("the page has the bridge", bridge);

        bridge.invoke("getHostList", "{}", "1");
        // Each reply has the form window.onSMJsBridgeResult(id, success, payload), with the
        // payload as a JSON-escaped string; here the host list is ["localhost"].
        assertEquals("window.onSMJsBridgeResult(\"1\", true, \"[\\\"localhost\\\"]\")", answer(shadow, "\"1\""));

        // The bridge requests the given URL and hands the body, "pong", back to the page.
        bridge.invoke("requestUrl", "{\"url\":\"" + api + "/h5/ping\"}", "2");
        assertEquals("window.onSMJsBridgeResult(\"2\", true, \"pong\")", answer(shadow, "\"2\""));

        // The current credentials are saved and put back in finally, so later tests see the
        // account as it was.
        String token = LoginAccount.INSTANCE.getOauthToken2(), secret = LoginAccount.INSTANCE.getOauthSecret2();
        try {
            LoginAccount.INSTANCE.setOauthToken2("token-1");
            LoginAccount.INSTANCE.setOauthSecret2("secret-1");
            bridge.invoke("getOAuthCredentials", "{}", "4");
            String credentials = answer(shadow, "\"4\"");
            // The credentials are checked by their escaped key and value pairs, since the rest of
            // the payload is not fixed here.
            assertTrue(credentials, credentials.startsWith("window.onSMJsBridgeResult(\"4\", true,")
                    && credentials.contains("\\\"oauth_token\\\": \\\"token-1\\\"")
                    && credentials.contains("\\\"oauth_secret\\\": \\\"secret-1\\\""));
        } finally {
            LoginAccount.INSTANCE.setOauthToken2(token);
            LoginAccount.INSTANCE.setOauthSecret2(secret);
        }

        bridge.invoke("fetchToken", "{}", "5");
        assertEquals("a guest has no token to give", "window.onSMJsBridgeResult(\"5\", false, \"failed\")", answer(shadow, "\"5\""));

        // The two channel checks show "whatsapp" accepted with an empty payload and "fax" refused.
        bridge.invoke("shareChannelCheck", "{\"share_channel\":\"whatsapp\"}", "6");
        assertEquals("a share type's channel is valid", "window.onSMJsBridgeResult(\"6\", true, \"\")", answer(shadow, "\"6\""));
        bridge.invoke("shareChannelCheck", "{\"share_channel\":\"fax\"}", "7");
        assertTrue("another channel is refused", answer(shadow, "\"7\"").startsWith("window.onSMJsBridgeResult(\"7\", false,"));

        // Callback ids need not come in order, since answer looks for the id itself.
        bridge.invoke("noSuchMethod", "{}", "3");
        assertTrue("an unknown method is refused", answer(shadow, "\"3\"").startsWith("window.onSMJsBridgeResult(\"3\", false,"));

        // With a null callback no reply is expected, and the link's effect is the started
        // activity.
        bridge.invoke("openLink", "{\"url\":\"sm://search\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the page's link was opened", opened);
        assertEquals(SearchActivity.class.getName(),
                activity.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        try {
            UserModel me = new UserModel();
            me.userID = "41";
            UserManager.saveUser(me);
            // logout must clear the saved user and start MainActivity again. The finally block
            // clears the user even if an assert fails.
            bridge.invoke("logout", "{}", null);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("the page logged the user out", UserManager.getUserId());
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the main screen comes back after the logout", home);
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        } finally {
            UserManager.saveUser(null);
        }
    }

    /** The page's last answer, once the one for [callback] has come. */
    private static String answer(ShadowWebView shadow, String callback) throws InterruptedException {
        // Polls up to 300 times, idling the main looper and sleeping 10 ms between tries, about 3
        // s in all. The callback is passed with its quotes, so "\"1\"" matches id 1 and not 10 or
        // 21.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = shadow.getLastEvaluatedJavascript();
            if (last != null && last.contains(callback)) return last;
            Thread.sleep(10);
        }
        // On timeout the last script is returned anyway, so the failing assert shows what the page
        // got instead.
        return shadow.getLastEvaluatedJavascript();
    }

    /**
     * Searches depth first, each fragment before its children, and returns the first
     * HomePartyH5Fragment found, or null.
     */
    private static HomePartyH5Fragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomePartyH5Fragment) return (HomePartyH5Fragment) fragment;
            HomePartyH5Fragment child = find(fragment.getChildFragmentManager().getFragments());
            if (child != null) return child;
        }
        return null;
    }
}
