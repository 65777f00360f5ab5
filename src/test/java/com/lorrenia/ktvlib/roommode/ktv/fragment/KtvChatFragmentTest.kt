package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel
import com.lorrenia.ktvlib.bean.MessageJoinFamilyNotifyBean
import com.lorrenia.ktvlib.bean.MessageLuckyResultBean
import com.lorrenia.ktvlib.bean.MessageStarMultipleBean
import com.lorrenia.ktvlib.bean.WelcomeMessageBean
import com.lorrenia.live.model.StarMultipleGiftBean
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.online.bean.MessageRewardBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import host.Screens
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The KTV room's chat page draws the messages that the room's chat is handed (gift results, rewards, welcome, a family's new member), each in its own row. */
@RunWith(RobolectricTestRunner::class)
class KtvChatFragmentTest {

    @After
    fun leaveRoom() {
        AppHolder.currentRoomId = 0L; KtvRoomManager.unbindRoom(7L)
    }

    private lateinit var activity: FragmentActivity

    private fun enterChat(): RecyclerView {
        AppHolder.currentRoomId = 7L; KtvRoomManager.getRoomExtra(7L).room.id = 7L
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val chat = KtvChatFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        return chat.requireView().findViewById(R.id.room_chat_list)
    }

    @Test
    fun aLuckyGiftResultShowsInItsRow() {
        val list = enterChat()

        val result = MessageLuckyResultBean(300).apply {
            userBean = UserInfo(42L, "Ann"); roomId = 7L
            model.giftCount = 5L; model.prizeTimes = 10L; model.prizeGold = 300
        }
        ServiceLocator.get(ChatViewModel::class.java).addMessage(result)

        Screens.waitFor(list) { list.childCount == 1 }
        // The lucky result's row: its text line and its fixed avatar (its template, string dO, has no placeholders to fill).
        assertNotNull(list.getChildAt(0).findViewById<TextView>(R.id.W5))
        assertNotNull(list.getChildAt(0).findViewById<CircleImageView>(R.id.T))
    }

    @Test
    fun aStarMultipleGiftShowsItsLine() {
        val list = enterChat()
        val gift = StarMultipleGiftBean().apply { starMultiple = 3; addStar = 30; giftCount = 2; toUser = listOf(UserInfo(5L, "Bo")) }
        // The line is made from its template (string NN, whose text is its name) as the message joins the chat.
        ServiceLocator.get(ChatViewModel::class.java).addMessage(MessageStarMultipleBean(gift).apply { roomId = 7L })

        Screens.waitFor(list) { list.childCount == 1 }
        assertEquals("NN", list.getChildAt(0).findViewById<TextView>(R.id.W5).text.toString())
    }

    @Test
    fun theRoomsWelcomeShowsAndATapJoinsTheRoom() {
        val list = enterChat()
        ServiceLocator.get(ChatViewModel::class.java).addMessage(WelcomeMessageBean("Welcome to Ann's room").apply { roomId = 7L })

        Screens.waitFor(list) { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Welcome to Ann's room", row.findViewById<TextView>(R.id.tv_welcome).text.toString())
        row.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("party_room", opened.data?.host)
        assertEquals("7", opened.data?.getQueryParameter("roomId"))
    }

    @Test
    fun aUserJoiningAFamilyShowsTheirNames() {
        val list = enterChat()
        ServiceLocator.get(ChatViewModel::class.java).addMessage(MessageJoinFamilyNotifyBean("Ann", "Larks", "12").apply { roomId = 7L })

        Screens.waitFor(list) { list.childCount == 1 }
        // Its template (string Wt) takes the user's and the family's names.
        assertEquals("Wt Ann Larks", list.getChildAt(0).findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun aRewardNamesItsUserAndAmount() {
        val list = enterChat()
        ServiceLocator.get(ChatViewModel::class.java).addMessage(
            MessageRewardBean("{user_name} got {num} {gold_icon}", null, 120L).apply { userBean = UserInfo(42L, "Ann"); roomId = 7L })

        Screens.waitFor(list) { list.childCount == 1 }
        // The coin's icon is drawn over its tag.
        assertEquals("Ann got 120 {gold_icon}", list.getChildAt(0).findViewById<TextView>(R.id.Iz).text.toString())
    }
}
