package com.lorrenia.ktvlib.base.fragment

import android.view.View
import android.webkit.WebView
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomShowyFragment
import com.lorrenia.quasato.ktv.bean.FamilyActivityBean
import com.lorrenia.quasato.online.bean.MessageFamilyActivityBean
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest
import com.lorrenia.quasato.online.proto.TinyPacket
import com.lorrenia.quasato.online.smgateway.bean.MessageGifBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseCommonSocketRequest
import com.lorrenia.quasato.user.model.UserModel
import server.GatewayServer
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.online.view.LiveWebPageLayout
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageFamilyInviteInteractionBean
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomChatFragment
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvChatFragment
import host.Screens
import host.TestRoom
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/**
 * In the room page (PartyActivity, the room from the API replacement) the room's chat page (the multi-seat mode's,
 * on BaseRoomChatFragment) takes the messages the room hands its chat (810009); a family invite's join (900412, from
 * its row) asks the API replacement to join the family and its row shows the answer, its ignore (900413) takes it out;
 * a family activity's card opens the activity's detail over the room; a member's GIF among the room's messages (900401)
 * joins the chat; the room's gateway hands the chat a lucky-number gift and a return-salute gift (its chat notifies) and
 * a member's paid seat emoji (a keyed room message of type 6).
 */
@RunWith(RobolectricTestRunner::class)
class BaseRoomChatFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun aFamilyInviteHandedToTheChatJoinsItsFamilyOrIsIgnored() {
        testRoom.signIn()
        ServiceLocator.get(ChatViewModel::class.java).clear()
        ApiServer.answer("GET", "/family/join", 200, """{"join_status":1}""")
        val room = testRoom.enter("Open Mic", 1)
        val list = TestRoom.shown(room, MultiSeatRoomChatFragment::class.java).requireView()
            .findViewById<RecyclerView>(R.id.room_chat_list)
        // A follow's invite (template HR) and a gift's (template IR), whose texts are their names.
        AppHolder.sendMessage(810009, MessageFamilyInviteInteractionBean().apply {
            interactionType = 1; familyId = 12L; fromUserId = 42L; fromUserName = "Ann"; roomId = ROOM_ID
        })
        AppHolder.sendMessage(810009, MessageFamilyInviteInteractionBean().apply {
            interactionType = 0; familyId = 13L; fromUserId = 43L; fromUserName = "Bo"; roomId = ROOM_ID
        })
        fun row(text: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.Kx)?.text?.toString() == text }
        Screens.waitFor(list) { row("HR") != null && row("IR") != null }

        Screens.tap(row("HR")!!.findViewById(R.id.nx))
        // The family is asked for with the invite's source (a follow's: 5), its sender and the room; it answers joined.
        Screens.waitFor(list) { row("HR")?.findViewById<View>(R.id.ox)?.visibility == View.VISIBLE }
        val asked = ApiServer.lastTo("/family/join")!!.query!!
        assertEquals(mapOf("family_id" to "12", "source" to "5", "interact_user_id" to "42", "room_id" to "$ROOM_ID"),
            asked.split('&').associate { it.substringBefore('=') to it.substringAfter('=') })
        assertEquals(View.GONE, row("HR")!!.findViewById<View>(R.id.Z7).visibility)

        Screens.tap(row("IR")!!.findViewById(R.id.jx))
        Screens.waitFor(list) { row("IR") == null }
        assertNull(row("IR"))
        assertEquals(1, ApiServer.received.count { it.path.endsWith("/family/join") })
    }

    @Test
    fun aFamilyActivityCardHandedToTheChatOpensItsDetailOverTheRoom() {
        testRoom.signIn()
        ServiceLocator.get(ChatViewModel::class.java).clear()
        val room = testRoom.enter("Open Mic", 1)
        val list = TestRoom.shown(room, MultiSeatRoomChatFragment::class.java).requireView()
            .findViewById<RecyclerView>(R.id.room_chat_list)
        val showy = TestRoom.shown(room, MultiSeatRoomShowyFragment::class.java)
        AppHolder.sendMessage(810009, MessageFamilyActivityBean(FamilyActivityBean().apply {
            activityId = 3; activityName = "Sing Night"; isLimitFamilyJoin = true; detailLink = "https://events.example/family/3"
        }).apply { roomId = ROOM_ID })
        fun card(): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.i)?.text?.toString() == "Sing Night" }
        Screens.waitFor(list) { card() != null }
        // Only the family's members may join: its badge shows.
        assertEquals(View.VISIBLE, card()!!.findViewById<View>(R.id.h).visibility)

        // The card's content opens the activity's detail over the room (the room's page message 810008).
        Screens.tap(card()!!.findViewById(R.id.e))
        Screens.waitFor(list) { showy.view?.findViewById<LiveWebPageLayout>(R.id.web_page_layout)?.visibility == View.VISIBLE }
        val page = showy.requireView().findViewById<LiveWebPageLayout>(R.id.web_page_layout)
        assertEquals("https://events.example/family/3", shadowOf(page.getChildAt(0) as WebView).lastLoadedUrl)
    }

    @Test
    fun aMembersGifAmongTheRoomMessagesShowsInTheChat() {
        testRoom.signIn()
        ServiceLocator.get(ChatViewModel::class.java).clear()
        val room = testRoom.enter("Open Mic", 1)
        val list = TestRoom.shown(room, MultiSeatRoomChatFragment::class.java).requireView()
            .findViewById<RecyclerView>(R.id.room_chat_list)
        // A member's GIF as the room's gateway hands it on (900401): room message type 2, the GIF as JSON, its sender in the extra.
        AppHolder.sendMessage(900401, RoomMessageCommand(2, """{"gif":{"tenor_id":"g1","url":"http://localhost/g1.gif"}}""",
            sysExtra = """{"user_info":{"uid":42,"nickName":"Ann"}}"""))
        fun row(): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.Oz)?.text?.toString() == "Ann" }
        Screens.waitFor(list) { row() != null }
        assertEquals(View.VISIBLE, row()!!.findViewById<View>(R.id.f9).visibility)
    }

    @Test
    fun aGifSentFromTheMenuGoesToTheRoomWithItsSenderInTheExtra() {
        testRoom.signIn()
        UserManager.saveUser(UserModel().apply { userID = "5"; stageName = "Cleo" })
        ServiceLocator.get(ChatViewModel::class.java).clear()
        val gateway = testRoom.connect()
        val room = testRoom.enter("Open Mic", 1)
        val list = TestRoom.shown(room, MultiSeatRoomChatFragment::class.java).requireView()
            .findViewById<RecyclerView>(R.id.room_chat_list)
        TestRoom.shown(room, BaseMenuFragment::class.java)
            .onGifSent(ChatGifBean().apply { tenorId = "g2"; url = "http://localhost/g2.gif" }, "http://localhost/wm.png")
        // The gateway gets it as a room message of type 2 (among any other room messages the room's pages send).
        fun sentGif(): TinyPacket? = gateway.received.filter { it.messageType == GatewayServer.ROOM_MESSAGE }
            .map { TinyPacket.parseFrom(SendRoomMessageRequest.parseFrom(it.payload).message.data) }.firstOrNull { it.type == 2 }
        Screens.waitFor(list) { sentGif() != null }
        val packet = sentGif()!!

        // Another member's room hands the same packet to its chat (900401): the GIF shows from its sender, the extra's.
        AppHolder.sendMessage(900401, RoomMessageCommand(packet.type, packet.content, sysExtra = packet.sysExtra))
        fun row(): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.Oz)?.text?.toString() == "Cleo" }
        Screens.waitFor(list) { row() != null }
        val gif = (ServiceLocator.get(ChatViewModel::class.java).getMessages().last() as MessageGifBean)
        assertEquals(5L, gif.userBean.uid)
        assertEquals("http://localhost/g2.gif", gif.chatGifBean!!.url)
        assertEquals("http://localhost/wm.png", gif.watermarkUrl)
    }

    @Test
    fun theRoomsGatewayHandsItsChatLuckyNumberReturnSaluteAndSeatEmojiMessages() {
        testRoom.signIn()
        ServiceLocator.get(ChatViewModel::class.java).clear()
        val gateway = testRoom.connect()
        val room = testRoom.enter("Night Songs", 0)
        val list = TestRoom.shown(room, KtvChatFragment::class.java).requireView()
            .findViewById<RecyclerView>(R.id.room_chat_list)
        Screens.waitFor(list) { AppHolder.getJoinRoomRes() != null }
        fun row(id: Int, text: String? = null): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<View>(id) != null && (text == null || it.findViewById<TextView>(id).text.toString() == text) }

        // The room's notifies for its chat (their JSON): a lucky-number gift's numbers rolled, a return-salute gift's line.
        gateway.notify(700251, """{"notify":{"user":{"uid":42,"nickName":"Ann"},
            "roll_infos":[{"num":7,"is_lucky":true},{"num":3,"is_lucky":false}]}}""".toByteArray())
        gateway.notify(700252, """{"userBean":{"uid":43,"nickName":"Bo"},"key":"msg_auto_gift1",
            "giftPlayModel":{"count":3,"transactionId":"t9","fromUser":{"userID":"43"}}}""".toByteArray())
        // Another member's paid seat emoji: the seats' emoji message (room message type 6) with its key.
        val emoji = object : BaseCommonSocketRequest() {
            override val type: Int = 6
            override val toUid: Long = TO_ALL
            override val content: String = """{"emoji_key":"dice","emojiId":7,"picIndex":1,"seatId":302,"user_id":44}"""
        }.apply { fromNickName = "Cy" }
        gateway.notify(GatewayServer.ROOM_MESSAGE, emoji.toProto(BaseRequest.newBuilder().setType(1).build(), "room-$ROOM_ID").toByteArray())

        Screens.waitFor(list) { row(R.id.Ox) != null && row(R.id.gift_play_view) != null && row(R.id.Oz, "Cy") != null }
        assertEquals("live chat send gift 7 3 ", row(R.id.Ox)!!.findViewById<TextView>(R.id.Ox).text.toString())
        assertEquals("Bo", row(R.id.gift_play_view)!!.findViewById<TextView>(R.id.Oz).text.toString())
        val seatEmoji = ServiceLocator.get(ChatViewModel::class.java).getMessages().filterIsInstance<SeatEmojiMessageBean>().single()
        assertEquals(44L, seatEmoji.userBean.uid)
        assertEquals("dice", seatEmoji.emojiKey)
    }

    private companion object {
        const val ROOM_ID = 8823L
    }
}
