/*
 * Drives each developer test page the way a user reaches it. A DevelopActivity is built and one of
 * its entry views is clicked, then the intent that click started is built into the next activity,
 * so every hop checks that the screen really opens the page. Each built activity is passed to
 * Hosts.keep, and reset calls Hosts.endAll and puts back the idle time, the tracked events and the
 * API replacement that single tests change. Work the pages do asynchronously is pushed through by
 * idling the Robolectric main looper by hand.
 */
package com.lorrenia.quasato.feature.develop.test

import host.Screens
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.quasato.feature.develop.test.develop.CommonItem
import com.lorrenia.quasato.feature.develop.test.develop.KTVLiveTestEntranceActivity
import com.lorrenia.quasato.feature.develop.test.develop.StarLoggerTestActivity
import com.lorrenia.quasato.feature.develop.test.develop.TestActivitySpeed
import com.lorrenia.quasato.feature.develop.test.develop.TestFFmpegCmdActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.RingProgressBar
import analytics.AnalyticsConfig
import com.lorrenia.quasato.test.develop.DevelopActivity
import com.lorrenia.quasato.test.develop.DevelopTestEntranceActivity
import com.melodi.android.melodi.R
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer
import java.time.Duration

/** The developer screen's test pages, each opened from the developer screen as the program opens it. */
@RunWith(RobolectricTestRunner::class)
class DevelopTestPagesTest {

    @After
    fun reset() {
        Hosts.endAll()
        AppConfig.setIdleRtcToKaxTime(0)
        AnalyticsConfig.events().clear()
        ApiServer.reset()
        ApiServer.stop() // started by the speed page's test: left running, a later start() in this sandbox skips pointing melodi.api.url at it
    }

    /**
     * Flattens the view tree depth-first into one list, each parent before its children, so rows
     * can be found by type and text however deeply the layout nests them. A leaf view gives a
     * one-element list.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Builds and sets up `page` from the last intent that `from` started, so `from` must just have
     * started that page. Reading nextStartedActivity also takes the intent off Robolectric's queue
     * of started activities, so each started intent is opened once.
     */
    private fun <T : Activity> open(from: Activity, page: Class<T>): T =
        Hosts.keep(Robolectric.buildActivity(page, shadowOf(from).nextStartedActivity).setup()).get()

    /**
     * Takes two hops: the developer screen's test entrance, then the TextView whose text equals
     * `title` exactly. first throws NoSuchElementException when no view has that text.
     */
    private fun <T : Activity> openFromTestEntrance(title: String, page: Class<T>): T {
        val entrance = open(developScreen(R.id.develop_test_entrance_entry), DevelopTestEntranceActivity::class.java)
        views(entrance.window.decorView).filterIsInstance<TextView>().first { it.text == title }.performClick()
        return open(entrance, page)
    }

    /**
     * Builds a fresh DevelopActivity on each call and clicks the entry with the given id, which
     * starts the intent that open then picks up.
     */
    private fun developScreen(entry: Int): DevelopActivity =
        Hosts.keep(Robolectric.buildActivity(DevelopActivity::class.java).setup()).get().also { it.findViewById<View>(entry).performClick() }

    @Test
    fun theAmsPageKeepsTheIdleTimeBeforeKax() {
        // The page is two hops from the developer screen: the KTV and live entrance, then the
        // CommonItem with the exact title shown.
        val develop = developScreen(R.id.develop_ktv_live_entry)
        val ktv = open(develop, KTVLiveTestEntranceActivity::class.java)
        views(ktv.window.decorView).filterIsInstance<CommonItem>().first { it.title.text == "ams参数配置(点击进入)" }.performClick()
        val page = open(ktv, TestAmsConfigActivity::class.java)

        // Typing 30 and saving must store 30 through AppConfig and finish the page. reset stores 0
        // again afterwards.
        page.findViewById<EditText>(R.id.et_rtc_to_kax_time).setText("30")
        page.findViewById<Button>(R.id.btn_rtc_to_kax).performClick()
        assertEquals(30, AppConfig.getIdleRtcToKaxTime())
        assertTrue("the page closes once saved", page.isFinishing)
    }

    @Test
    fun theLottiePagePlaysTheAnimationOfTheTypedFolder() {
        val page = open(developScreen(R.id.develop_lottie_entry), TestLottieAnimActivity::class.java)
        // Typing the folder fills the JSON and images fields by appending data.json and images to
        // it, for example lottie/playdetail/sing gives lottie/playdetail/sing/data.json.
        page.findViewById<EditText>(R.id.et_anim_dir).setText("lottie/playdetail/sing")
        assertEquals("lottie/playdetail/sing/data.json", page.findViewById<EditText>(R.id.et_anim_json).text.toString())
        assertEquals("lottie/playdetail/sing/images", page.findViewById<EditText>(R.id.et_anim_images).text.toString())

        page.findViewById<View>(R.id.btn_play).performClick()
        val lottie = page.findViewById<LottieAnimationView>(R.id.lottie_view)
        // The composition is set only after loading, so the loop idles the main looper and sleeps
        // 10 ms up to 300 times, about three seconds. It leaves as soon as the composition is set.
        for (i in 0 until 300) {
            if (lottie.composition != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull("the folder's animation is loaded", lottie.composition)
        // Advancing the looper clock by 300 ms lets the animation run frames, so its progress
        // moves above 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue("it plays: " + lottie.progress, lottie.progress > 0f)
    }

    @Test
    fun theTestEntranceOpensTheBadgeAndLoadingPages() {
        val entrance = open(developScreen(R.id.develop_test_entrance_entry), DevelopTestEntranceActivity::class.java)
        // Looks the row up afresh on each call, reading the entrance's views at the time of the
        // click.
        fun row(title: String) = views(entrance.window.decorView).filterIsInstance<TextView>().first { it.text == title }

        row("Badge").performClick()
        val badges = open(entrance, TestBadgeActivity::class.java)
        val list = badges.findViewById<ListView>(R.id.list_view)
        // The badge list must hold 51 items. After the small button, item 0's mode must equal the
        // page's smallMode.
        assertEquals(51, list.adapter.count)
        views(badges.window.decorView).filterIsInstance<Button>().first { it.text == "small" }.performClick()
        assertEquals("the small mode's badges", badges.smallMode, (list.adapter.getItem(0) as TestBadgeActivity.BadgeItem).mode)

        row("Loading").performClick()
        val loading = open(entrance, TestStLoadingActivity::class.java)
        val spinner = loading.findViewById<View>(R.id.loading_view)
        loading.findViewById<View>(R.id.btn_hide).performClick()
        // Each visibility is read only after a second of main looper time, so any change the
        // buttons post or delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, spinner.visibility)
        loading.findViewById<View>(R.id.btn_show).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, spinner.visibility)
    }

    @Test
    fun theEventPageListsTheTrackedEventsAndClearsThem() {
        // The event is logged before the page is built, so it is already in the store the page
        // lists. The list must show the event name and its parameters written as JSON.
        AnalyticsTracker2.logEvent("develop_test_event", mapOf("from" to "test"))
        val page = openFromTestEntrance("Events", StarLoggerTestActivity::class.java)
        val events = page.findViewById<TextView>(R.id.tv_events)
        assertTrue(Screens.shownText(events), events.text.contains("develop_test_event") && events.text.contains("{\"from\":\"test\"})"))

        // A filter that matches nothing must leave the shown list empty. Clear all must empty the
        // store itself, not only the text.
        page.findViewById<EditText>(R.id.et_filter).setText("no_such_event")
        page.findViewById<View>(R.id.tv_search).performClick()
        assertEquals("", Screens.shownText(events))
        page.findViewById<View>(R.id.tv_clear_all).performClick()
        assertTrue("the store is emptied", AnalyticsConfig.events().isEmpty())
    }

    @Test
    fun theSpeedPageDownloadsTheTestFileAndShowsTheRate() {
        // Only this test starts the API replacement. It answers /speedtest with a body of a
        // million characters, so the download has something to time.
        ApiServer.start()
        ApiServer.answer("GET", "/speedtest", 200, "0".repeat(1_000_000))
        val page = openFromTestEntrance("Download speed", TestActivitySpeed::class.java)
        val start = page.findViewById<TextView>(R.id.v3)
        start.performClick()
        // The start view's text is checked as exact strings twice: once while the download runs
        // and again when it has ended.
        assertEquals("kH", Screens.shownText(start))
        val rate = page.findViewById<TextView>(R.id.s3)
        // Waits until the rate text is set. The rate must then be a number with an optional K, M
        // or G before B/s, for example 1.5MB/s, and the ring must stand at 100.
        host.Screens.idleUntil { rate.text.isNotEmpty() }
        assertTrue(Screens.shownText(rate), rate.text.matches(Regex("[0-9.]+[KMG]?B/s")))
        assertEquals(100, page.findViewById<RingProgressBar>(R.id.S1).progress)
        assertEquals("x60", Screens.shownText(start))
        assertNotNull(ApiServer.lastTo("/speedtest"))
    }

    @Test
    fun theFFmpegPageSwitchesTheMediaScheme() {
        val page = openFromTestEntrance("FFmpeg", TestFFmpegCmdActivity::class.java)
        // Each click of s2 toggles t2 between stmedia: and empty, so two clicks bring it back.
        page.findViewById<View>(R.id.s2).performClick()
        assertEquals("stmedia:", page.findViewById<TextView>(R.id.t2).text.toString())
        page.findViewById<View>(R.id.s2).performClick()
        assertEquals("", page.findViewById<TextView>(R.id.t2).text.toString())
    }
}
