/*
 * Runs a LuckyBallAnimView inside a Robolectric activity and feeds it two prizes through an
 * EffectManager. The local ApiServer has an answer only for the first prize's animation path. The
 * test drives the main looper until the winner text is shown, the second animation has been
 * requested and the view is gone. It then checks from the received requests that the first path
 * came before the second and was fetched once. stop ends the hosted activities, then resets and
 * stops the server, so the next test starts with no answers or requests.
 */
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
import host.Hosts
import server.ApiServer
import java.time.Duration

/**
 * Lucky ball prizes posted to the room's effect queue: the first one's animation is downloaded
 * from the server and its winner shown; once it has played the view hides and the next prize's
 * animation is asked for.
 */
@RunWith(RobolectricTestRunner::class)
class LuckyBallAnimViewTest {

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.reset()
        ApiServer.stop()
    }

    @Test
    fun prizeShowsOnceItsAnimationLoadsAndTheNextWaitsForIt() {
        val url = ApiServer.start()
        ApiServer.answer("GET", "/anim/first.pag", 200, "pag")
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val view = LuckyBallAnimView(activity)
        activity.setContentView(view)
        val effects = EffectManager()
        // The manager is attached before either post below.
        view.setEffectManager(effects)

        effects.post(LuckyBallPrizeInfo(id = 1, animBg = "$url/anim/first.pag", winnerDesc = "Mia won the ball"))
        effects.post(LuckyBallPrizeInfo(id = 2, animBg = "$url/anim/second.pag"))
        val winner = view.findViewById<TextView>(R.id.tv_winner_desc)
        waitUntil { winner.text?.toString() == "Mia won the ball" }

        // The second prize's animation is requested only after the first one has played. No answer
        // is registered for its path, so only the request itself is waited for.
        waitUntil { ApiServer.received.any { it.path == "/anim/second.pag" } }
        waitUntil { view.visibility == View.GONE }
        val paths = ApiServer.received.map { it.path }
        // ApiServer.received keeps requests in arrival order, so comparing indexes compares
        // request order.
        assertTrue(paths.indexOf("/anim/first.pag") < paths.indexOf("/anim/second.pag"))
        // Exactly one fetch of the first animation: moving on to the next prize doesn't request it
        // again.
        assertEquals(1, paths.count { it == "/anim/first.pag" })
    }

    private fun waitUntil(condition: () -> Boolean) {
        // A ten-second wall-clock limit. Once it passes, check throws IllegalStateException with
        // "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round advances the paused main looper by 50 ms of simulated time, running
            // posted and delayed tasks. The 10 ms real sleep after it lets work off the main
            // thread, such as the download, progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
