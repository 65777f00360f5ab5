/*
 * Hosts the edit fragment from RecorderProvider in activities kept by Hosts, all ended in @After
 * together with the user and the guide pref. The first test signs in a user and builds a take
 * whose song is parsed from JSON. It checks the title line, presses back, clicks the dialog's "D3"
 * view, and reads that user's drafts. The second test opens two pages in a row and checks that
 * view e0 shows on the first and is gone on the second. The pref is reset before each test so the
 * first page always starts as a first edit.
 */
package com.lorrenia.recorder.recorderlib.preview.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.prefs.AppPrefs
import com.google.gson.Gson
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.RecorderProvider
import draft.DraftManager
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The edit page of a finished take as the recorder gives it (`RecorderProvider.createSongEditFragment`: the tile layout,
 * `SongEditTileFragment`): it shows the song, and back with nothing changed asks to keep the take, which Confirm saves as
 * the user's draft before the page closes. Its scroll guide shows on the first edit only.
 */
@RunWith(RobolectricTestRunner::class)
class SongEditTileFragmentTest {

    @Before
    fun guideNotShownYet() {
        // Resetting the pref makes the first page in each test count as a first edit.
        AppPrefs.setScrollGuideShown(false)
    }

    @After
    fun logOut() {
        // Ends every activity Hosts has kept during the test.
        Hosts.endAll()
        UserManager.saveUser(null)
        AppPrefs.setScrollGuideShown(false)
    }

    /**
     * Creates the fragment, hosts it in a new activity and commits it now, so its view exists on
     * return.
     */
    private fun openEditPage(info: RalviRaInfo): SongEditBaseFragment {
        val page = RecorderProvider().createSongEditFragment(info, false) as SongEditBaseFragment
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    @Test
    fun backKeepsTheTakeAsTheUsersDraftOnConfirm() {
        UserManager.saveUser(UserModel().apply { userID = "edit-7" })
        val info = RalviRaInfo().apply {
            // Only the song's title and artist are set. The title line is expected to read "Rain -
            // Ada".
            mediaInfo = Gson().fromJson("{\"song\":{\"title\":\"Rain\",\"artist\":\"Ada\"}}", SMMediaBean::class.java)
        }
        val page = RecorderProvider().createSongEditFragment(info, false) as SongEditBaseFragment
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals("Rain - Ada", page.requireView().findViewById<TextView>(R.id.S3).text.toString())

        // Back with nothing changed. The latest dialog is cast to SMAlertDialog, so any other
        // dialog type fails the cast.
        page.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as SMAlertDialog
        // Clicks the view whose text is "D3". The !! fails at once if no such view exists.
        Screens.find(dialog.window!!.decorView, "D3")!!.performClick()

        val drafts = DraftManager.getInstance().getRecordings("edit-7")
        assertEquals(1, drafts.size)
        assertEquals("Rain", drafts[0].songName)
        // The take's draftId must equal the kept draft's id.
        assertEquals(drafts[0].id, info.draftId)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theScrollGuideShowsOnTheFirstEditOnly() {
        // Both pages get fresh takes. The only difference is that the second opens after the first
        // in the same test.
        val first = openEditPage(RalviRaInfo())
        assertEquals(View.VISIBLE, first.requireView().findViewById<View>(R.id.e0).visibility)

        val second = openEditPage(RalviRaInfo())
        assertEquals(View.GONE, second.requireView().findViewById<View>(R.id.e0).visibility)
    }
}
