/*
 * Reaches the live and KTV entrance by clicking the entry on DevelopActivity and building the
 * activity from the intent it started. Rows are then followed to the pages that pick audio and
 * streaming settings. Each pick page is checked by clicking a radio button found by its id and
 * reading back the value stored in AppConfig, config.AppConfig, AppSettings or ProtocolSettings.
 * reset writes fixed values back to every setting the tests change, so no test's picks carry into
 * the next.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import appconfig.AppConfig
import ca0.AppSettings
import com.lorrenia.quasato.test.develop.DevelopActivity
import com.melodi.android.melodi.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts

/** The developer screen's live and KTV entry: its page's switches keep their settings, and its rows open their pages. */
@RunWith(RobolectricTestRunner::class)
class KTVLiveTestEntranceActivityTest {

    /**
     * The 3A engine and Kax protocol values written here are what the tests find when they expect
     * button 10000 checked. srt is switched back on because the last test turns it off.
     */
    @After
    fun reset() {
        Hosts.endAll()
        AppSettings.ktvPitchFullScore = false
        AppConfig.setAudio3AEngineType(-1)
        config.AppConfig.setDumpAudioDataMode(-1)
        config.AppConfig.setAdaptationType(-99)
        config.AppConfig.setNsMode(-99)
        config.AppConfig.setChatBluetoothRecordMode(-99)
        AppConfig.setKaxStreamerProtocol(0)
        streamprotocol.ProtocolSettings.setEnabled("srt", true)
    }

    /**
     * Depth-first search for CommonItem rows. It does not search inside a CommonItem.
     */
    private fun rows(view: View): List<CommonItem> = when (view) {
        is CommonItem -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * first throws NoSuchElementException when no row has exactly that title.
     */
    private fun row(page: Activity, title: String) = rows(page.window.decorView).first { it.title.text == title }

    @Test
    fun aSwitchKeepsItsSettingAndARowOpensItsPage() {
        val develop = Hosts.keep(Robolectric.buildActivity(DevelopActivity::class.java).setup()).get()
        develop.findViewById<View>(R.id.develop_ktv_live_entry).performClick()
        // The entrance is built from the intent DevelopActivity just started, and reading it takes
        // it off the queue of started activities. The next read then gives the intent started from
        // this page.
        val page = Hosts.keep(Robolectric.buildActivity(KTVLiveTestEntranceActivity::class.java,
            shadowOf(develop).nextStartedActivity).setup()).get()

        val fullScore = row(page, "ktv演唱全满分").checkbox
        assertFalse(fullScore.isChecked)
        fullScore.performClick()
        assertTrue(AppSettings.ktvPitchFullScore)

        row(page, "3A Engine Override").performClick()
        val engine = Hosts.keep(Robolectric.buildActivity(Develop3AEngineTypeActivity::class.java,
            shadowOf(page).nextStartedActivity).setup()).get()
        assertTrue("not set", engine.findViewById<RadioButton>(10000).isChecked)
        // Clicking button 10002 on this page must store 2 as the engine type.
        engine.findViewById<RadioButton>(10002).performClick()
        assertEquals(2, AppConfig.getAudio3AEngineType())
    }

    @Test
    fun theDumpPageKeepsItsModeAndClearsTheSavedDumps() {
        val develop = Hosts.keep(Robolectric.buildActivity(DevelopActivity::class.java).setup()).get()
        develop.findViewById<View>(R.id.develop_ktv_live_entry).performClick()
        val page = Hosts.keep(Robolectric.buildActivity(KTVLiveTestEntranceActivity::class.java,
            shadowOf(develop).nextStartedActivity).setup()).get()
        row(page, "Dump audio data").performClick()
        val dump = Hosts.keep(Robolectric.buildActivity(DevelopDumpAudioDataActivity::class.java,
            shadowOf(page).nextStartedActivity).setup()).get()

        // On the dump page, button 20002 must store mode 1.
        dump.findViewById<RadioButton>(20002).performClick()
        assertEquals(1, config.AppConfig.getDumpAudioDataMode())

        // A file is put in the dump directory so the clear row has something to delete. The check
        // needs the directory itself gone, not only emptied.
        val dir = java.io.File(com.lorrenia.ktvlib.utils.AudioDumpUploader.getDumpDirPath())
        dir.mkdirs()
        java.io.File(dir, "take1.pcm").writeText("pcm")
        row(dump, "清除(点击)").performClick()
        assertFalse("the saved dumps are deleted", dir.exists())
    }

    @Test
    fun eachAudioAndStreamRowOpensItsPageWhichKeepsItsPick() {
        val develop = Hosts.keep(Robolectric.buildActivity(DevelopActivity::class.java).setup()).get()
        develop.findViewById<View>(R.id.develop_ktv_live_entry).performClick()
        val page = Hosts.keep(Robolectric.buildActivity(KTVLiveTestEntranceActivity::class.java,
            shadowOf(develop).nextStartedActivity).setup()).get()
        // Clicks the row, then builds whichever activity class its intent names, so the assertions
        // can check by type which page each row opened. intent.component!! requires the row to
        // start an explicit intent.
        fun open(title: String): Activity {
            row(page, title).performClick()
            val intent = shadowOf(page).nextStartedActivity
            return Hosts.keep(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()).get()
        }

        // The same button id 10002 stores a different value on each page: 0 for the adaptation
        // type, 3 for the NS mode, 1 for Bluetooth recording and 2 for the Kax protocol. Each
        // page's mapping is therefore checked separately.
        val adaptation = open("音频采集适配类型")
        assertTrue(adaptation is DevelopAudioAdaptationTypeActivity)
        adaptation.findViewById<RadioButton>(10002).performClick()
        assertEquals(0, config.AppConfig.adaptationType())

        val ns = open("AudioNSMode配置")
        assertTrue(ns is DevelopAudioNSModeActivity)
        ns.findViewById<RadioButton>(10002).performClick()
        assertEquals(3, config.AppConfig.nsMode())

        val bluetooth = open("多麦开启蓝牙录制(新版本适配)")
        assertTrue(bluetooth is DevelopChatBluetoothRecordActivity)
        bluetooth.findViewById<RadioButton>(10002).performClick()
        assertEquals(1, config.AppConfig.getChatBluetoothRecordMode())

        val kax = open("Kax推流多协议备份")
        assertTrue(kax is DevelopKaxStreamerProtocolActivity)
        assertTrue("not set", kax.findViewById<RadioButton>(10000).isChecked)
        kax.findViewById<RadioButton>(10002).performClick()
        assertEquals(2, AppConfig.getKaxStreamerProtocol())

        // Switching srt off must leave sax on, so each protocol has a switch of its own. reset
        // turns srt back on after each test, which is why it starts checked.
        val protocols = open("推流协议")
        assertTrue(protocols is DevelopStreamProtocolActivity)
        val srt = row(protocols, "srt").checkbox
        assertTrue("on until switched off", srt.isChecked)
        srt.performClick()
        assertFalse(streamprotocol.ProtocolSettings.isEnabled("srt"))
        assertTrue(streamprotocol.ProtocolSettings.isEnabled("sax"))
    }
}
