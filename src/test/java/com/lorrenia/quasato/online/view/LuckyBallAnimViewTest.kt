package com.lorrenia.quasato.online.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lorrenia.live.model.LuckyBallPrizeInfo
import com.lorrenia.quasato.onlinelib.R
import effect.EffectManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import java.time.Duration

/**
 * A lucky ball's prize posted to the room's effect queue: its animation is downloaded from the
 * server and the winner is shown; the next prize waits until that animation has played.
 */
@RunWith(RobolectricTestRunner::class)
class LuckyBallAnimViewTest {

    @After
    fun stop() {
        ApiServer.reset()
        ApiServer.stop()
    }

    @Test
    fun prizeShowsOnceItsAnimationLoadsAndTheNextWaitsForIt() {
        val url = ApiServer.start()
        ApiServer.answer("GET", "/anim/first.pag", 200, "pag")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LuckyBallAnimView(activity)
        activity.setContentView(view)
        val effects = EffectManager()
        view.setEffectManager(effects)

        effects.post(LuckyBallPrizeInfo(id = 1, animBg = "$url/anim/first.pag", winnerDesc = "Mia won the ball"))
        effects.post(LuckyBallPrizeInfo(id = 2, animBg = "$url/anim/second.pag"))
        val winner = view.findViewById<TextView>(R.id.tv_winner_desc)
        waitUntil { winner.text?.toString() == "Mia won the ball" }
        assertEquals(View.VISIBLE, view.visibility)
        assertTrue(ApiServer.received.none { it.path == "/anim/second.pag" })

        waitUntil { ApiServer.received.any { it.path == "/anim/second.pag" } }
        waitUntil { view.visibility == View.GONE }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
