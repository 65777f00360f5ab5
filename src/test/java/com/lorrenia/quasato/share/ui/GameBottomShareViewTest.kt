/*
 * Drives GameBottomShareView against the local ApiServer and the process-wide ChatManager. One
 * conversation with user 41 is made in the chat, and the friend list answers with users 41 and 43.
 * The row must list the conversation's Ann, then friend Cy, then the add-friends entry. Taps on
 * rows toggle picks, and the add-friends row goes to onAddFriendsClicked instead of being picked.
 * The share button is gone before any pick and again once the last pick is undone, and a share
 * does not clear the picks.
 */
package com.lorrenia.quasato.share.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import server.ApiServer

/**
 * A game's share-to-friends row (no built page shows it yet): the chat's conversations come first,
 * topped up from the friend list (a friend already in a conversation shows once), then the
 * "add friends" entry; picked friends show the share button and go to the listener in tap order.
 */
@RunWith(RobolectricTestRunner::class)
class GameBottomShareViewTest {

    /**
     * Kept as a field so tearDown can end the activity even when the test stops midway; it stays
     * null if the test failed before building one.
     */
    private var controller: ActivityController<Activity>? = null

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        // The chat's store is process-wide: this test's conversations are its own.
        ChatManager.get().onLogout(null)
        // User 5 is saved as the logged-in user before the view is made, and UserManager.logout in
        // tearDown removes it again.
        UserManager.saveUser(UserModel().apply { userID = "5" })
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // Empties the chat store again, as setUp does, so conversation 41 does not reach the next
        // test.
        ChatManager.get().onLogout(null)
        UserManager.logout()
        ApiServer.stop()
    }

    /**
     * Reads the u0 text of each child the RecyclerView currently holds, in child order, so it
     * reflects only rows that are bound.
     */
    private fun names(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.u0).text.toString() }

    /**
     * Returns the v0 view of the first child whose u0 text equals name; first throws
     * NoSuchElementException when no child matches.
     */
    private fun row(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.u0).text.toString() == name }.findViewById(R.id.v0)

    @Test
    fun theConversationsAndFriendsFillTheRowAndThePickedOnesAreShared() {
        // Sending a text to "41" and then setting its session info gives the chat one
        // conversation, 41, named Ann.
        ChatManager.get().sendTextMessage("41", "hi")
        ChatManager.get().updateSessionInfo(41, ChatTargetType.SINGLE, "Ann", "ann.png")
        // Friend 41 comes back as "Ann again". The expected list holds only "Ann", so the
        // conversation's entry is kept and the duplicate friend is dropped, while 43 tops the row
        // up.
        ApiServer.answer("GET", "/friending/list", 200,
            "{\"items\":[{\"id\":\"41\",\"stage_name\":\"Ann again\"},{\"id\":\"43\",\"stage_name\":\"Cy\"}]}")
        controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller!!.get()
        val view = GameBottomShareView(activity)
        activity.setContentView(view)
        val picked = mutableListOf<List<String?>>()
        var addFriends = 0
        view.gameShareListener = object : GameBottomShareView.GameShareListener {
            override fun onFriendsSelected(shareFriendList: List<FriendModel>) { picked += shareFriendList.map { it.id } }
            override fun onAddFriendsClicked() { addFriends++ }
        }

        view.showLoadingPlaceholder()
        val list = view.findViewById<RecyclerView>(R.id.share_user_rv)
        // Polls for up to 300 rounds of 10 ms, about 3 s. Each round idles the main looper so
        // posted results get bound, and the loop stops as soon as three rows exist.
        for (i in 0 until 300) {
            ShadowLooper.idleMainLooper()
            if (list.childCount == 3) break
            Thread.sleep(10)
        }
        val addText = activity.getString(com.lorrenia.quasato.shared.resource.R.string.add_friends)
        assertEquals(listOf("Ann", "Cy", addText), names(list))

        assertEquals(View.GONE, view.bottomShare.visibility)
        // Trace: Cy and then Ann are picked, a second tap unpicks Ann, and the add-friends tap
        // only counts. The share therefore sends Cy's id "43" alone.
        row(list, "Cy").performClick()
        row(list, "Ann").performClick()
        assertEquals(View.VISIBLE, view.bottomShare.visibility)
        row(list, "Ann").performClick()
        row(list, addText).performClick()
        view.bottomShare.performClick()

        // Exactly one listener call, with one list that holds only "43".
        assertEquals(listOf(listOf("43")), picked)
        assertEquals(1, addFriends)
        // Cy is still picked after the share, so this tap removes the last pick and the button
        // hides.
        row(list, "Cy").performClick()
        assertEquals(View.GONE, view.bottomShare.visibility)
    }
}
