package com.lorrenia.recorder.recorderlib.tone

import host.Screens
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.lorrenia.recorder.recorderlib.tone.bean.CheckToneInfoBean
import com.melodi.android.melodi.R
import com.quasato.app.model.SongToneRange
import com.quasato.app.model.VoiceRangeCheckLocalData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts
import p40.ToneChangedEvent
import server.ApiServer

/**
 * The tone setting, opened by its own start for a song, shows the singer's range kept on the API replacement and the
 * song's, starts at the key that fits the one into the other, steps the key, and Save hands the kept key on and closes;
 * a range checked from the page (the voice range check, for a result) moves the key to fit it, and back hands it on.
 */
@RunWith(RobolectricTestRunner::class)
class ToneRangeSettingActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theKeyFitsTheRangeStepsAndIsSaved() {
        ApiServer.answer("GET", "/user/scale-lv", 200, """{"data":{"cur_midi":60,"min_midi":48,"max_midi":72,"gender":1}}""")
        val page = open()
        val key = page.findViewById<TextView>(R.id.tv_range_setting)

        assertEquals("Song - Singer", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("C3~C5·Tenor", page.findViewById<TextView>(R.id.tv_vocal_range).text.toString())
        assertEquals("G3~G4", page.findViewById<TextView>(R.id.tv_song_range).text.toString())
        // the song's middle (G3~G4: 61) a semitone above the singer's (C3~C5: 60)
        assertEquals("-1", Screens.shownText(key))
        page.findViewById<TextView>(R.id.btn_step_up).performClick()
        assertEquals("-2", Screens.shownText(key))

        val kept = mutableListOf<Int>()
        val subscription = bus.EventBus.getDefault().toObservable(ToneChangedEvent::class.java).subscribe { kept.add(it.tone) }
        page.findViewById<TextView>(R.id.btn_save).performClick()
        subscription.dispose()
        assertEquals(listOf(-2), kept)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aRangeCheckedFromThePageMovesTheKey() {
        ApiServer.answer("GET", "/user/scale-lv", 200, """{"data":{"cur_midi":60,"min_midi":48,"max_midi":72,"gender":1}}""")
        val page = open()
        page.findViewById<android.view.View>(R.id.click_area_vocal_range).performClick()
        val check = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals("sm://recorder/voice_range_check", check.dataString)

        val checked = Intent().putExtra("check_voice_info", VoiceRangeCheckLocalData(57, 45, 69, 1)).putExtra("isOptCheckVoiceRange", true)
        shadowOf(page).receiveResult(check, Activity.RESULT_OK, checked)
        val key = page.findViewById<TextView>(R.id.tv_range_setting)
        // The key's label comes back with the new key once the line's move has played (about two seconds).
        waitFor { Screens.shownText(key) == "-4" }
        assertTrue(page.findViewById<TextView>(R.id.tv_vocal_range).text.startsWith("A2~A4"))

        val kept = mutableListOf<Int>()
        val subscription = bus.EventBus.getDefault().toObservable(ToneChangedEvent::class.java).subscribe { kept.add(it.tone) }
        page.onBackPressed()
        subscription.dispose()
        assertEquals(listOf(-4), kept)
    }

    /** The page opened by its own start for a song whose range is G3~G4. */
    private fun open(): ToneRangeSettingActivity {
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val song = CheckToneInfoBean("Song", "Singer", CheckToneInfoBean.USER_VOICE_NO_SET, SongToneRange(55, 67), null, null, null, "s1")
        ToneRangeSettingActivity.start(host, song, false)
        val page = Hosts.keep(Robolectric.buildActivity(ToneRangeSettingActivity::class.java, shadowOf(host).nextStartedActivity).setup()).get()
        val key = page.findViewById<TextView>(R.id.tv_range_setting)
        waitFor { key.text.isNotEmpty() }
        return page
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }
}
