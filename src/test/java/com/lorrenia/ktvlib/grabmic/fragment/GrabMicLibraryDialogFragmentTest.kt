/*
 * Tests the grab-mic library picker, shown as a dialog over a bare FragmentActivity, with the
 * song-library API answered by ApiServer. The country saved in LibraryPrefs before the dialog
 * opens becomes the request's query. The answer's title and library names fill the dialog. A tap
 * on a row hands the row's tag and the country to the listener given to setListener, keeps the
 * country as the last library, and removes the dialog.
 */
package com.lorrenia.ktvlib.grabmic.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.GrabMicLibraryBean
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.LibraryPrefs
import server.ApiServer

/**
 * The grab-mic library picker lists the saved country's song libraries from the API replacement with its texts; a
 * picked library goes to its listener with the country, the country is kept for the next picker, and it closes.
 */
@RunWith(RobolectricTestRunner::class)
class GrabMicLibraryDialogFragmentTest {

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
    fun aPickedLibraryGoesToTheListenerWithItsCountry() {
        // "BR" is saved first. The test expects it back as the request's query country=BR, in the
        // listener's pair, and from getLastLibrary after the pick.
        LibraryPrefs.saveLibrary("BR")
        ApiServer.answer("GET", "/party/grab-mic/song-library", 200,
            """{"dm_error":0,"data":{"title":"Pick songs","country":"Brazil","is_support_country_opt":true,"song_library_option":[""" +
                """{"song_library_name":"Samba","song_library_tag":"samba"},{"song_library_name":"Forro","song_library_tag":"forro"}]}}""")
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        var picked: Pair<String?, String>? = null
        val dialog = GrabMicLibraryDialogFragment.newInstance()
        // The listener records the picked bean's tag paired with the country it receives, so the
        // test can compare both at once.
        dialog.setListener { bean: GrabMicLibraryBean, country -> picked = bean.tag to country }
        dialog.showNow(activity.supportFragmentManager, null)
        val screen = dialog.dialog!!.window!!.decorView
        // The wait ends when the second library's name "Forro" is on screen, which also means the
        // API answer has been applied.
        Screens.waitFor(screen) { Screens.find(screen, "Forro") != null }
        assertEquals("the saved country's libraries", "country=BR", ApiServer.lastTo("/party/grab-mic/song-library")?.query)
        assertEquals("Pick songs", screen.findViewById<TextView>(R.id.tv_title).text.toString())

        val list = screen.findViewById<RecyclerView>(R.id.rv_library)
        // Child 1 is the second row, "Forro", so the listener should get "forro" to "BR".
        list.getChildAt(1).performClick()
        // The wait runs on the activity's window, because the check is that the dialog is no
        // longer added.
        Screens.waitFor(activity.window.decorView) { !dialog.isAdded }
        assertEquals("forro" to "BR", picked)
        assertEquals("BR", LibraryPrefs.getLastLibrary())
        assertFalse(dialog.isAdded)
    }
}
