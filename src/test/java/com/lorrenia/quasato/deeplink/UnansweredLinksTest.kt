package com.lorrenia.quasato.deeplink

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import app.deeplink.DeeplinkRouter
import com.lorrenia.ktvlib.test.TestGatewayActivity
import com.lorrenia.quasato.activity.JackJumpActivity
import com.lorrenia.quasato.feature.develop.test.develop.CommonItem
import com.lorrenia.quasato.feature.develop.test.develop.KTVLiveTestEntranceActivity
import com.lorrenia.quasato.feature.sing.SubLibraryActivity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ApiServer

/** Links that reached no page (issue 71), each routed as its caller routes it, open the page that serves them. */
@RunWith(RobolectricTestRunner::class)
class UnansweredLinksTest {

    @After
    fun stop() {
        Hosts.endAll()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    private fun rows(view: View): List<CommonItem> = when (view) {
        is CommonItem -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theFirstHalfsLinksOpenTheirPages() {
        // The developer screen's KTV gateway row (sm://ktv_test_gateway) opens the gateway's test page.
        val entrance = Hosts.keep(Robolectric.buildActivity(KTVLiveTestEntranceActivity::class.java).setup()).get()
        rows(entrance.window.decorView).first { it.title.text == "测试长链接页面" }.performClick()
        val gatewayLink = shadowOf(entrance).nextStartedActivity
        assertEquals(TestGatewayActivity::class.java.name, gatewayLink.resolveActivity(entrance.packageManager)?.className)
        val gateway = Hosts.keep(Robolectric.buildActivity(TestGatewayActivity::class.java, gatewayLink).setup()).get()
        val list = gateway.requireBinding().recyclerView
        Screens.waitFor(list) { Screens.findShown(list, "连接长链接") != null }

        // An app store link (sm://market/...) opens the jump page, which hands it to the store app as market://... and closes.
        val host = Hosts.start()
        assertTrue(DeeplinkRouter.openUrl(host, "sm://market/details?id=com.example.songs"))
        val marketLink = shadowOf(host).nextStartedActivity
        assertEquals(JackJumpActivity::class.java.name, marketLink.resolveActivity(host.packageManager)?.className)
        val jump = Hosts.keep(Robolectric.buildActivity(JackJumpActivity::class.java, marketLink).setup()).get()
        val store = shadowOf(jump).nextStartedActivity
        assertEquals("market://details?id=com.example.songs", store.dataString)
        assertEquals("com.android.vending", store.`package`)
        assertTrue("the jump page closes", jump.isFinishing)

        // The user's songs' other link (sm://mysongs, which SubLibraryFragment reads as sm://sing_mysong) opens the my-songs tab.
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "u7" })
        ApiServer.answer("GET", "/users/u7/songs", 200,
            """{"container_type":"song_list","song_list":[{"id":"s1","title":"Blue Moon","artist":"Ann"}]}""")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        assertTrue(DeeplinkRouter.openUrl(host, "sm://mysongs"))
        val songsLink = shadowOf(host).nextStartedActivity
        assertEquals(SubLibraryActivity::class.java.name, songsLink.resolveActivity(host.packageManager)?.className)
        val songs = Hosts.keep(Robolectric.buildActivity(SubLibraryActivity::class.java, songsLink).setup()).get()
        val root = songs.window.decorView
        Screens.waitFor(root) { Screens.findShown(root, "Blue Moon") != null }
        assertNotNull(Screens.findShown(root, "Blue Moon"))
    }
}
