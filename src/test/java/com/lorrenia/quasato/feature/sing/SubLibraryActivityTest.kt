/*
 * Robolectric tests of the song library page opened on the signed-in user's songs. setUp saves
 * user u7, whose id forms the songs path the API replacement answers. answerTheUsersSongsOnline
 * sets that reply and marks the active network as having internet. One test opens the page through
 * SubLibraryActivity.launch. The other taps the sing home's my_songs tile and follows the link it
 * starts. Both build the page from the recorded intent and wait for the two song titles; stop ends
 * the pages and clears the user and page tracker.
 */
package com.lorrenia.quasato.feature.sing

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import com.lorrenia.quasato.sing.fragment.NewSingFragment
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ApiServer

/** The song library, as its start opens it: the signed-in user's songs (the "my_songs" tab) from the API replacement. */
@RunWith(RobolectricTestRunner::class)
class SubLibraryActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // The saved user's id, u7, must match the id in the songs path answered below.
        UserManager.saveUser(UserModel().apply { userID = "u7" })
    }

    @After
    fun stop() {
        Hosts.endAll()
        UserManager.saveUser(null)
        pagetrack.PageTracker.setCurrentPage(null)
        ApiServer.stop()
    }

    @Test
    fun theUsersSongsAreListed() {
        answerTheUsersSongsOnline()
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        // A null second argument opens the default tab, which the waits below expect to show the
        // user's songs.
        SubLibraryActivity.launch(host, null)
        val page = Hosts.keep(Robolectric.buildActivity(SubLibraryActivity::class.java, shadowOf(host).nextStartedActivity).setup()).get()
        val root = page.window.decorView

        // The test waits for the second song, then checks the first. Once both are present, the
        // whole list has been shown.
        Screens.waitFor(root) { Screens.find(root, "Rain") != null }

        assertNotNull(Screens.find(root, "Blue Moon"))
        // Opening the library sets the page tracker to SING.
        assertEquals(pagetrack.PageTracker.Page.SING, pagetrack.PageTracker.currentPage)
    }

    @Test
    fun theSingHomesMySongsTileOpensTheUsersSongsByItsLink() {
        answerTheUsersSongsOnline()
        val host = Hosts.start()
        // commitNow adds the fragment synchronously, so its my_songs view exists for the click on
        // the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, NewSingFragment()).commitNow()
        host.window.decorView.findViewById<View>(com.melodi.android.melodi.R.id.my_songs).performClick()

        val opened = shadowOf(host).nextStartedActivity
        // The tile starts an intent carrying the sing_mysong link, not an explicit component.
        assertEquals("sm://sing_mysong", opened.dataString)
        // The manifest must resolve that link to SubLibraryActivity.
        assertEquals(SubLibraryActivity::class.java.name, opened.resolveActivity(host.packageManager)?.className)
        val page = Hosts.keep(Robolectric.buildActivity(SubLibraryActivity::class.java, opened).setup()).get()
        val root = page.window.decorView
        Screens.waitFor(root) { Screens.find(root, "Rain") != null }
        assertNotNull(Screens.find(root, "Blue Moon"))
    }

    /** The user's songs at the API replacement, the phone online (else the page opens on the downloaded songs). */
    private fun answerTheUsersSongsOnline() {
        ApiServer.answer("GET", "/users/u7/songs", 200,
            """{"container_type":"song_list","song_list":[{"id":"s1","title":"Blue Moon","artist":"Ann"},{"id":"s2","title":"Rain","artist":"Bo"}]}""")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The internet capability is attached to the active network, so the page sees the phone as
        // online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }
}
