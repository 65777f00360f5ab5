/*
 * Runs the gateway developer page end to end against a local ApiServer and GatewayServer. The
 * page's action rows are tapped in order (register its callback, fetch the link info, connect),
 * and then the gateway pushes command 900401 while the test waits for the page's log line naming
 * it. A finally block taps the disconnect and unregister rows, destroys the activity and shuts
 * both servers down, so a failing step doesn't leave them running.
 */
package com.lorrenia.ktvlib.test

import app.prefs.AppPrefs
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import hosts.ServerHosts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import server.GatewayServer

/** The gateway's developer page connects its long link to the gateway that the API names and hears its pushed commands. */
@RunWith(RobolectricTestRunner::class)
class TestGatewayActivityTest {

    /**
     * The page reports its callbacks under the KtvRoom log tag, and ShadowLog keeps those entries
     * so that exact messages can be matched.
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag("KtvRoom").any { it.msg == text }

    @Test
    fun connectingToTheNamedGatewayHearsItsCommands() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        val gateway = GatewayServer(0).start()
        // The gateway host preference points at the local gateway, while the API's answer below
        // names that same server's port with group 7.
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        ApiServer.answer("GET", "/gateway/info", 200, "{\"data\":{\"gateway\":{\"addr\":\"ktv-gateway.room:${gateway.port}\",\"group\":7}}}")
        val controller = Robolectric.buildActivity(TestGatewayActivity::class.java).setup()
        val list = controller.get().requireBinding().recyclerView
        // Waits for a row with the label to appear, since rows may be filled in after setup, and
        // then clicks it.
        fun tap(action: String) {
            Screens.waitFor(list) { Screens.find(list, action) != null }
            Screens.find(list, action).performClick()
        }
        try {
            tap("注册当前页面长链接callback")
            tap("获取长链接信息")
            Screens.idleUntil { ShadowToast.showedToast("获取成功") }
            tap("连接长链接")
            Screens.waitFor(list) { logged("TestActivity#onConnected") }
            // With the page's single link connected, notify is expected to return 1.
            assertEquals(1, gateway.notify(900401, ByteArray(0)))
            Screens.waitFor(list) { logged("TestActivity#onCommandMessage:900401") }
            assertTrue(logged("TestActivity#onCommandMessage:900401"))
        } finally {
            tap("断开长链接")
            tap("反注册当前页面长链接callback")
            controller.pause().stop().destroy()
            gateway.close()
            UserManager.saveUser(null)
            ApiServer.stop()
        }
    }
}
