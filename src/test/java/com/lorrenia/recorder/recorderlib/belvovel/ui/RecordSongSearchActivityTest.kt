package com.lorrenia.recorder.recorderlib.belvovel.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.lorrenia.quasato.general.bean.SongBean
import com.melodi.android.melodi.R
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * The recorder's song search (`RecordSongSearchActivity`, from the manifest; no file starts it) holds its search page
 * (`SearchSongFragment`): a word searched there (the keyboard's search) goes to the API replacement's `search/songs`, the
 * songs found are listed with their singers, and Sing on a song hands it back to the caller (`record_song_extras`) and
 * closes; a song whose rights are withdrawn (`song_disable_copyright`) is not handed back.
 */
@RunWith(RobolectricTestRunner::class)
class RecordSongSearchActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() = ApiServer.stop()

    @Test
    fun aSearchedSongIsHandedBackForRecording() {
        ApiServer.answer("GET", "/search/songs", 200,
            """{"songs":[{"id":"s1","title":"Moon River","artist":"Andy","song_disable_copyright":true},{"id":"s2","title":"Moonlight","artist":"Bea"}]}""")
        val page = Robolectric.buildActivity(RecordSongSearchActivity::class.java).setup()
        try {
            val activity = page.get()
            val root = activity.window.decorView
            val box = root.findViewById<EditText>(R.id.A3)
            box.setText("moon")
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            Screens.waitFor(root) { Screens.find(root, "Moonlight") != null }

            assertTrue(ApiServer.lastTo("/search/songs")!!.query!!.contains("keyword=moon"))
            val withdrawn = Screens.find(root, "Moon River")!!.parent.parent as View
            val moonlight = Screens.find(root, "Moonlight")!!.parent.parent as View
            assertTrue("with its singer", Screens.find(moonlight, "Bea") != null)

            withdrawn.findViewById<View>(R.id.song_pick_sing).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse("a withdrawn song stays", activity.isFinishing)

            moonlight.findViewById<View>(R.id.song_pick_sing).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            @Suppress("DEPRECATION")
            val song = shadowOf(activity).resultIntent.getParcelableExtra<SongBean>("record_song_extras")
            assertEquals("s2", song?.id)
        } finally {
            page.pause().stop().destroy()
        }
    }
}
