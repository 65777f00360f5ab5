package com.lorrenia.quasato.splash

import android.content.pm.PackageInfo
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.login.LoginPageActivity
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer

/**
 * The splash asks the API for the app's configuration; its Kakao and LINE switches decide whether
 * the login page, which the splash opens when no sign-in is had, offers those sign-ins.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(null)
    }

    @After
    fun tearDown() {
        Hosts.endAll()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun theServersConfigTurnsOnKakaoAndLineOnTheLoginPage() {
        ApiServer.answer("GET", "/config", 200, """{"kakao_support":true,"line_support":true}""")
        val app = RuntimeEnvironment.getApplication()
        // The KakaoTalk and LINE apps are on the device; the anonymous sign-in finds no answer (404).
        for (name in listOf("com.kakao.talk", "jp.naver.line.android")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        Hosts.keep(Robolectric.buildActivity(SplashActivity::class.java).setup())
        var opened: android.content.Intent? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            opened = opened ?: shadowOf(app).nextStartedActivity
            if (opened != null && AppConfig.isKakaoLoginEnabled()) break
            Thread.sleep(10)
        }
        assertEquals(LoginPageActivity::class.java.name, opened?.component?.className)
        val page = Hosts.keep(Robolectric.buildActivity(LoginPageActivity::class.java, opened).setup()).get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        fun offered() = listOf(R.id.top_recycler_view, R.id.bottom_recycler_view).flatMap { list ->
            (page.findViewById<RecyclerView>(list).adapter as LegoAdapter).items.map { it.toString() }
        }
        // the page fills its channel lists in the background
        host.Screens.waitFor(page.window.decorView) { offered().any { it == "kakao" || it.contains("loginChannel=kakao,") } }

        val offered = offered()
        for (channel in listOf("kakao", "line")) {
            assertTrue("the page offers $channel: $offered", offered.any { it == channel || it.contains("loginChannel=$channel,") })
        }
    }
}
