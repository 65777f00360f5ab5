/*
 * Runs the KTV room's chat page under Robolectric in a bare FragmentActivity for room 7, and
 * checks that each kind of message added to the shared ChatViewModel becomes a row of
 * room_chat_list. Every test starts with enterChat, which makes room 7 current and commits the
 * fragment. It then hands messages to the view model found through ServiceLocator and waits for
 * the list to lay out its children. Taps and long presses are checked where they arrive: a started
 * activity, a room controller listener, or an event bus. leaveRoom resets the shared room state
 * after each test.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import bus.AppEventBus
import bus.EventBus
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel
import com.lorrenia.ktvlib.bean.MessageChorusServerGiftReturnSaluteBean
import com.lorrenia.ktvlib.bean.MessageJoinFamilyNotifyBean
import com.lorrenia.ktvlib.bean.MessageLuckyNumGiftBean
import com.lorrenia.ktvlib.bean.MessageLuckyResultBean
import com.lorrenia.ktvlib.bean.MessageStarMultipleBean
import com.lorrenia.ktvlib.bean.WelcomeMessageBean
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageFamilyInviteInteractionBean
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.live.model.StarMultipleGiftBean
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.general.bean.FamilyJoinResBean
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.online.bean.LuckyNumGiftNotify
import com.lorrenia.quasato.online.bean.MessageRewardBean
import com.lorrenia.quasato.online.bean.RollInfo
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.MessageGifBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.model.BaseUserModel
import host.Hosts
import host.Screens
import live.event.AtUserEvent
import locator.ServiceLocator
import lp0.TenorGifEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import roomlistener.RoomJoinListener
import wy.GiftReturnSaluteEvent

/** The KTV room's chat page draws the messages that the room's chat is handed (gift results, rewards, welcome, a family's new member), each in its own row. */
@RunWith(RobolectricTestRunner::class)
class KtvChatFragmentTest {

    /**
     * Ends the screens kept by Hosts, sets the current room id back to 0 and unbinds room 7, the
     * only room these tests enter, so each test's enterChat starts from an empty room.
     */
    @After
    fun leaveRoom() {
        Hosts.endAll()
        AppHolder.currentRoomId = 0L; KtvRoomManager.unbindRoom(7L)
    }

    /**
     * Set by each enterChat call; only the welcome test reads it, to get the activity its row tap
     * started. Reading it before enterChat throws.
     */
    private lateinit var activity: FragmentActivity

    private fun enterChat(): RecyclerView {
        // The current room id and the room extra's id are both set before the fragment is
        // committed, so they are already in place while commitNow runs its lifecycle.
        AppHolder.currentRoomId = 7L; KtvRoomManager.getRoomExtra(7L).room.id = 7L
        activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val chat = KtvChatFragment()
        // commitNow runs the transaction at once, so requireView on the next line finds the view;
        // a plain commit would leave it unbuilt at that point.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        return chat.requireView().findViewById(R.id.room_chat_list)
    }

    @Test
    fun aLuckyGiftResultShowsInItsRow() {
        val list = enterChat()

        // Every message in these tests sets roomId to 7L, the room that enterChat made current.
        val result = MessageLuckyResultBean(300).apply {
            userBean = UserInfo(42L, "Ann"); roomId = 7L
            model.giftCount = 5L; model.prizeTimes = 10L; model.prizeGold = 300
        }
        ServiceLocator.get(ChatViewModel::class.java).addMessage(result)

        // childCount counts the row views the RecyclerView has attached, so this waits for layout
        // as well as for the adapter to hold the message.
        Screens.waitFor(list) { list.childCount == 1 }
        // The lucky result's row: its text line and its fixed avatar (its template, string dO, has no placeholders to fill).
        assertNotNull(list.getChildAt(0).findViewById<TextView>(R.id.W5))
        assertNotNull("the row is bound: its fixed avatar", list.getChildAt(0).findViewById<CircleImageView>(R.id.T).drawable)
    }

    @Test
    fun aStarMultipleGiftShowsItsLine() {
        val list = enterChat()
        // None of these numbers shows in the checked text, because the line asserted below is only
        // the template's name.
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
        // nextStartedActivity returns the intent that the row's click started; its data URI is
        // expected to have host party_room and roomId 7.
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
        // {user_name} is filled from the userBean's name, Ann, and {num} from the third argument,
        // 120. Together they give "Ann got 120 {gold_icon}".
        ServiceLocator.get(ChatViewModel::class.java).addMessage(
            MessageRewardBean("{user_name} got {num} {gold_icon}", null, 120L).apply { userBean = UserInfo(42L, "Ann"); roomId = 7L })

        Screens.waitFor(list) { list.childCount == 1 }
        // The coin's icon is drawn over its tag.
        assertEquals("Ann got 120 {gold_icon}", list.getChildAt(0).findViewById<TextView>(R.id.Iz).text.toString())
    }

    @Test
    fun aLuckyNumberGiftShowsTheNumbersRolled() {
        val list = enterChat()
        // The second RollInfo argument marks a roll as the lucky one: 7 is marked and 3 is not.
        val notify = LuckyNumGiftNotify(UserInfo(42L, "Ann"), null, mutableListOf(RollInfo(7, true), RollInfo(3, false)))
        ServiceLocator.get(ChatViewModel::class.java).addMessage(MessageLuckyNumGiftBean(notify).apply { roomId = 7L })

        Screens.waitFor(list) { list.childCount == 1 }
        // The send text (string live_chat_send_gift) and the numbers rolled, the lucky one highlighted.
        val line = list.getChildAt(0).findViewById<TextView>(R.id.Ox).text
        assertEquals("live chat send gift 7 3 ", line.toString())
        // Exactly one StyleSpan is expected, for the single lucky roll; each number in the text is
        // followed by a space.
        assertEquals(1, (line as android.text.Spanned).getSpans(0, line.length, android.text.style.StyleSpan::class.java).size)
    }

    @Test
    fun aFamilyInviteShowsItsLineAndItsJoinTellsTheRoom() {
        val list = enterChat()
        val told = ArrayList<Pair<Int, Any?>>()
        // Records the what and obj of each message that room 7's controller passes to
        // handleMessage; the async path is not recorded.
        KtvRoomManager.getRoomController(7L).addListener(object : RoomJoinListener {
            override fun handleMessage(message: Message) { told.add(message.what to message.obj) }
            override fun handleMessageAsync(message: Message) {}
        })
        val invite = MessageFamilyInviteInteractionBean().apply { interactionType = 1; fromUserName = "Ann"; roomId = 7L }
        val applied = MessageFamilyInviteInteractionBean().apply {
            interactionType = 0; roomId = 7L; joinStatus = FamilyJoinResBean().apply { isJustApplied = true }
        }
        // The two messages are added in this order, and the checks rely on it: the invite is row 0
        // and the just-applied message is row 1.
        ServiceLocator.get(ChatViewModel::class.java).addMessage(invite)
        ServiceLocator.get(ChatViewModel::class.java).addMessage(applied)

        Screens.waitFor(list) { list.childCount == 2 }
        // A follow's line (template HR, whose text is its name) with the ignore/join buttons; a just-applied one shows its mark.
        val row = list.getChildAt(0)
        assertEquals("HR", row.findViewById<TextView>(R.id.Kx).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.Z7).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.ix).visibility)
        assertEquals("IR", list.getChildAt(1).findViewById<TextView>(R.id.Kx).text.toString())
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.Z7).visibility)
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById<View>(R.id.ix).visibility)

        // The join button's message reaches the listener through the main looper, so idle runs the
        // queued work before the check. Exactly one message is expected: 900412, carrying the same
        // invite object that was added.
        row.findViewById<View>(R.id.nx).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(900412 to invite), told)
    }

    @Test
    fun aReturnSaluteGiftShowsItsSenderAndItsPlayAsksToSendBack() {
        val list = enterChat()
        val sender = BaseUserModel()
        val model = GiftPlayModel().apply { count = 3; fromUser = sender; transactionId = "t9" }
        val asked = ArrayList<GiftReturnSaluteEvent>()
        // The subscription is made before the message is added so the event is not missed. It is
        // disposed right after the click so it does not collect events from later tests.
        val sub = EventBus.instance().toObservable(GiftReturnSaluteEvent::class.java).subscribe { asked.add(it) }
        ServiceLocator.get(ChatViewModel::class.java).addMessage(
            MessageChorusServerGiftReturnSaluteBean(model, "msg_auto_gift2").apply { userBean = UserInfo(42L, "Ann"); roomId = 7L })

        Screens.waitFor(list) { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Ann", row.findViewById<TextView>(R.id.Oz).text.toString())
        val play = row.findViewById<View>(R.id.gift_play_view)
        assertEquals(View.VISIBLE, play.visibility)
        play.performClick()
        sub.dispose()
        // The event is compared by equality, so the sender model and transaction id "t9" from the
        // GiftPlayModel must both come through.
        assertEquals(listOf(GiftReturnSaluteEvent(sender, "t9")), asked)
    }

    @Test
    fun aSeatEmojiShowsItsSenderAndALongPressMentionsThem() {
        val list = enterChat()
        val mentioned = ArrayList<AtUserEvent>()
        // The mention goes out on AppEventBus, a different bus from the EventBus that the gift
        // tests subscribe to, so the subscription must be on this one.
        val sub = AppEventBus.getInstance().toObservable(AtUserEvent::class.java).subscribe { mentioned.add(it) }
        ServiceLocator.get(ChatViewModel::class.java).addMessage(
            SeatEmojiMessageBean(emojiKey = "dice", picIndex = 2).apply { userBean = UserInfo(42L, "Ann"); roomId = 7L; isPlayed = true })

        Screens.waitFor(list) { list.childCount == 1 }
        val name = list.getChildAt(0).findViewById<TextView>(R.id.Oz)
        assertEquals("Ann", Screens.shownText(name))
        name.performLongClick()
        sub.dispose()
        // Only the uid and nickName of each event are compared, mapped to pairs: 42 and Ann from
        // the message's userBean.
        assertEquals(listOf(42L to "Ann"), mentioned.map { it.uid to it.nickName })
    }

    @Test
    fun aGifShowsItsSenderAndALongPressOnItSendsItAgain() {
        val list = enterChat()
        val sent = ArrayList<TenorGifEvent>()
        val sub = EventBus.instance().toObservable(TenorGifEvent::class.java).subscribe { sent.add(it) }
        ServiceLocator.get(ChatViewModel::class.java).addMessage(MessageGifBean().apply {
            chatGifBean = ChatGifBean().apply { tenorId = "g1"; url = "http://localhost/g1.gif" }
            userBean = UserInfo(42L, "Ann"); roomId = 7L
        })

        Screens.waitFor(list) { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Ann", row.findViewById<TextView>(R.id.Oz).text.toString())
        // f9 is expected to be visible once the GIF row is bound; g9 is the view whose long press
        // sends the GIF again.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.f9).visibility)
        row.findViewById<View>(R.id.g9).performLongClick()
        sub.dispose()
        // The event carries the sender's name, the sender's uid and the GIF's tenorId, in that
        // order, all taken from the message.
        assertEquals(listOf(TenorGifEvent("Ann", 42L, "g1")), sent)
    }
}
