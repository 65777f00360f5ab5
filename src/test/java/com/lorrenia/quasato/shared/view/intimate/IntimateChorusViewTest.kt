/*
 * Binds two users to an IntimateChorusView with a ChorusInteraction that records each id it
 * receives, then taps the card's button and checks the ids reported. The button reports a user
 * from the bound list, not the card itself.
 */
package com.lorrenia.quasato.shared.view.intimate

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.lorrenia.quasato.shared.models.bean.IntimateChorusBean
import com.lorrenia.quasato.user.model.UserModel
import com.melodi.android.melodi.R
import host.Hosts
import interaction.ChorusInteraction
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The close-friend duet card (no built file shows it yet): with its two singers bound, its button
 * reports the second singer's id.
 */
@RunWith(RobolectricTestRunner::class)
class IntimateChorusViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun theCardsButtonReportsTheSecondSinger() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        // The card is built as from code, with no attributes.
        val card = IntimateChorusView(activity, null)
        val users = listOf(UserModel().apply { userID = "u1" }, UserModel().apply { userID = "u2" })
        val clicked = mutableListOf<String>()
        // Icon and background are empty strings; only the user list matters here.
        card.bindData(IntimateChorusBean(userList = users, icon = "", bg = ""), object : ChorusInteraction {
            override fun onUserClick(uid: String) {
                clicked += uid
            }
        })

        card.findViewById<TextView>(R.id.intimate_chorus_btn).performClick()
        // Runs whatever the click posted to the main looper before the ids are checked.
        shadowOf(Looper.getMainLooper()).idle()

        // Only "u2", the second of the two users, must come back, and only once.
        assertEquals(listOf("u2"), clicked)
    }
}
