/*
 * Drives ChatActivity under Robolectric against ApiServer, with user 7 logged in and the chat
 * store reconnected before each test. Most tests fill the store through receive, then open the
 * chat with user 42 through openChat. openChat routes a chat link and builds the activity that
 * Robolectric recorded. Rows are then found by their shown text with rowOf, to check each row's
 * holder class or to tap it. The @After method clears what the page leaves for the process: the
 * voice player, the gift backpack, robot reply times, kept tip and relationship caches, the stored
 * request, the login and the server.
 */
package com.lorrenia.chatlib.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.ChatDatabaseHelper
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.request.ChatRequestActivity
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.imsdk.entity.content.AudioContentEntity
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.imsdk.entity.content.NotifyContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import chat.feed.ReferredFeedMessageCell
import chat.image.select.ImageMessageCell
import android.net.Uri
import android.os.Looper
import app.chat.gift.GiftMessageCell
import app.chat.gift.GiftMessageItem
import app.chat.share.BaseMessageHolder
import app.chat.share.ShareMessageViewHolder
import app.chat.usercard.UserCardAdapter
import app.chat.usercard.UserCardComponent
import chat.cards.IntroCardAdapter
import chat.relationship.RelationshipMessageBinder
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.system.ChatFamilyNewerComponent
import com.lorrenia.chatlib.chat.component.viewholder.ChatActivityViewHolder
import com.lorrenia.chatlib.chat.component.friendship.InviteResendComponent
import com.lorrenia.chatlib.chat.component.friendship.InviteSoulmateComponent
import app.chat.share.ShareCardHolder
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageAdapter
import com.lorrenia.chatlib.chat.component.voice.VoiceMessageCell
import com.lorrenia.chatlib.entity.ChatActivityEntity
import com.lorrenia.chatlib.entity.ChatFamilyAnnouncementEntity
import com.lorrenia.chatlib.entity.SayHelloEntity
import com.lorrenia.chatlib.chat.component.FamilyAnnouncementAdapter
import com.lorrenia.chatlib.chat.component.PrivateTrendsAdapter
import com.lorrenia.chatlib.chat.component.SayHiAdapter
import com.lorrenia.chatlib.chat.component.profile.UserProfileComponent
import com.lorrenia.chatlib.chat.component.robot.ChatReplyRobotComponent
import com.lorrenia.chatlib.chat.component.system.ChatFamilyJoinGuideComponent
import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent
import com.lorrenia.chatlib.entity.ChatGiftEntity
import com.lorrenia.chatlib.entity.ChatUserIntroEntity
import com.lorrenia.chatlib.entity.InviteSoulmateEntity
import com.lorrenia.chatlib.entity.RelationshipMessageEntity
import com.lorrenia.chatlib.entity.SharePostEntity
import com.lorrenia.chatlib.entity.ShareRecordingEntity
import com.lorrenia.chatlib.entity.ShareUserEntity
import com.lorrenia.chatlib.voice.VoicePlayer
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import chat.feed.ReferredFeedComponent
import org.robolectric.shadows.util.DataSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * A chat request's row opens the private chat with its user (ChatActivity): the user's name comes from
 * the API replacement, and a typed text goes out through ChatManager into the conversation and shows
 * in the chat. A chat link, as the member lists and the inbox make it, opens the same page for its target,
 * which lists the chat's messages of each kind in its own row.
 */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    /**
     * One store shared by all tests. Its state lasts between tests, so stop logs it out.
     */
    private val store = ChatManager.getInstance()

    @Before
    fun start() {
        ApiServer.start()
        // reset follows start, so answers from an earlier test don't answer this test's requests.
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "7"; stageName = "Me" })
        store.startReconnect()
    }

    @After
    fun stop() {
        Hosts.endAll()
        // A test plays a voice message. Releasing the shared player keeps its state from reaching
        // the next test.
        VoicePlayer.getInstance().release()
        // The gift panel's backpack, kept for the process once loaded.
        data.GiftBalanceStore.backpackCache = null
        data.GiftBalanceStore.backpackCached = false
        // Stores an empty JSON object, so no robot reply times carry over into the next chat.
        app.session.UserPrefs.setRobotReplyTimeJson("{}")
        // The chats' kept official tip and relationships (kept for the process, in the JVM's first application's store):
        // with them a later chat whose relationship isn't answered shows the tip as one more notice row.
        panel.OfficialTipComponent.Model.cachedTip = null
        // Removes the kept relationships for users 42 and 43, the two users these tests open.
        // commit writes the change synchronously, before the next test starts.
        com.lorrenia.quasato.core.toolkit.App.getContext().getSharedPreferences("rx_cache", 0).edit()
            .remove("cache_key_relationship42").remove("cache_key_relationship43").commit()
        // Removes the request that the first test adds for user 42, so the requests page starts
        // empty next time.
        ChatDatabaseHelper.instance().deleteRequest("7", "42", "chat")
        store.onLogout(null)
        UserManager.logout()
        ApiServer.stop()
    }

    @Test
    fun aRequestsRowOpensTheChatWhereATypedTextIsSent() {
        // The request's text "hi Me" is what the requests page shows, and the test finds the row
        // by it.
        ChatDatabaseHelper.instance().addRequest("7", "42", "hi Me", "chat", 1000L, false, null, "k1")
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        // Answers the send, so the request to the IM API succeeds.
        ApiServer.answer("POST", "/im/messages", 200, "{}")

        val requests = Hosts.keep(Robolectric.buildActivity(ChatRequestActivity::class.java).setup()).get()
        val requestsRoot = requests.window.decorView
        Screens.waitFor(requestsRoot) { Screens.find(requestsRoot, "hi Me") != null }
        var row: View = Screens.find(requestsRoot, "hi Me")!!
        // Climbs from the label to the list's direct child, the row that takes the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()

        // The row starts the chat from the requests activity, so the intent is read from that
        // activity's shadow.
        val chat = Hosts.keep(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(requests).nextStartedActivity).setup()).get()
        val root = chat.window.decorView
        val title = chat.findViewById<TextView>(R.id.chat_title_name)
        // The title shows "Ann" only after the /chat/user/42 answer, so the wait covers that
        // request.
        Screens.waitFor(root) { title.text.toString() == "Ann" }
        assertEquals("Ann", Screens.shownText(title))

        chat.findViewById<EditText>(R.id.chat_edit_message).setText("  hello Ann  ")
        chat.findViewById<TextView>(R.id.chat_send_button).performClick()

        val sent = store.loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst().single()
        assertEquals(MessageDirection.SEND, sent.direction)
        // The spaces typed around the text are gone, so the text is trimmed before it is stored.
        assertEquals("hello Ann", (sent.content as TextContentEntity).text)
        // The input is emptied once the text is sent.
        assertEquals("", chat.findViewById<EditText>(R.id.chat_edit_message).text.toString())
        // Waits both for the request to reach the server and for the row to show, since the two
        // come at different times.
        Screens.waitFor(root) { ApiServer.lastTo("/im/messages") != null && Screens.findShown(root, "hello Ann") != null }
        // A one-to-one chat posts with type=single in the query.
        assertEquals("type=single", ApiServer.lastTo("/im/messages")?.query)
        assertNotNull("the sent text shows in the chat", Screens.findShown(root, "hello Ann"))
    }

    @Test
    fun aChatLinkOpensTheChatWithItsTarget() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        val app = RuntimeEnvironment.getApplication()
        DeeplinkRouter.open(app, DeepLinks.getChatUrl(1, "42"))
        val opened = shadowOf(app).nextStartedActivity
        // resolveActivity checks that the intent the router started reaches ChatActivity, whether
        // it names the class or relies on a filter.
        assertEquals(ChatActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)

        val chat = Hosts.keep(Robolectric.buildActivity(ChatActivity::class.java, opened).setup()).get()
        val title = chat.findViewById<TextView>(R.id.chat_title_name)
        Screens.waitFor(chat.window.decorView) { title.text.toString() == "Ann" }
        assertEquals("Ann", Screens.shownText(title))
    }

    @Test
    fun aMessageButtonOpensTheChatWithItsUser() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        // A bare FragmentActivity hosts the card dialog, and it is the activity the card starts
        // the chat from.
        val host = Hosts.keep(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()).get()
        // A post's author card with its message button, as a feed card opens it; the button opens the chat as the friend lists' do (ChatShareSender.openChat).
        chat.UserChatDialog.newInstance(UserModel().apply { userID = "42"; stageName = "Ann" }, "Discover", isShowChat = true)
            .show(host.supportFragmentManager, null)
        // Idling runs the show transaction, so the dialog fragment is added before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val card = host.supportFragmentManager.fragments.filterIsInstance<chat.UserChatDialog>().single()
        // The card's button comes from the app module's resources, not the chat module's R.
        card.requireView().findViewById<View>(com.melodi.android.melodi.R.id.btn_user_chat_chat).performClick()

        // The chat is started from the host activity, so its intent is read from the host's
        // shadow.
        val chat = Hosts.keep(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity).setup()).get()
        val title = chat.findViewById<TextView>(R.id.chat_title_name)
        Screens.waitFor(chat.window.decorView) { title.text.toString() == "Ann" }
        assertEquals("the chat is the user's", "Ann", title.text.toString())
    }

    @Test
    fun aChatListsItsTextImageAndNoticeEachInItsRow() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        // This local receive takes the type string directly and hides the class's helper within
        // this test. Timestamps 1000 ms apart keep the messages in id order.
        fun receive(id: Long, type: String, content: AbstractContentEntity) = store.receive(
            MissiveEntity(id, 0, 42, ChatTargetType.SINGLE, 42, MessageDirection.RECV, UserEntity(42, "Ann", null), type, content)
                .apply { timestamp = 1000L * id })
        receive(1, "text", TextContentEntity("hi from Ann"))
        // The 300 by 200 given here is the picture's size, which the frame check below relies on.
        receive(2, "image", ImageContentEntity("http://127.0.0.1:1/t.jpg", "http://127.0.0.1:1/p.jpg", null, 300, 200))
        receive(3, "notify", NotifyContentEntity("Ann is now your friend"))

        val app = RuntimeEnvironment.getApplication()
        DeeplinkRouter.open(app, DeepLinks.getChatUrl(1, "42"))
        val chat = Hosts.keep(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup()).get()
        val root = chat.window.decorView
        // The notice is the newest message, so its text showing means all three rows are bound.
        Screens.waitFor(root) { Screens.find(root, "Ann is now your friend") != null }

        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        // Only the three kinds under test are kept, so any other rows the page adds are dropped by
        // the filter.
        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filter { it is ReferredFeedMessageCell.FeedMessageViewHolder || it is ImageMessageCell.ImageMessageViewHolder || it is ChatNotificationMessageComponent.ViewHolder }
        // The rows must come in timestamp order: text, then image, then notice.
        assertEquals(listOf(ReferredFeedMessageCell.FeedMessageViewHolder::class.java, ImageMessageCell.ImageMessageViewHolder::class.java,
            ChatNotificationMessageComponent.ViewHolder::class.java), rows.map { it.javaClass })
        assertEquals("hi from Ann", (rows[0] as ReferredFeedMessageCell.FeedMessageViewHolder).text.text.toString())
        val image = rows[1] as ImageMessageCell.ImageMessageViewHolder
        // The image row's tag holds the second of the two addresses given to the image content.
        assertEquals("the image row holds the picture", "http://127.0.0.1:1/p.jpg", image.itemView.tag)
        val frame = image.imageContainer().layoutParams
        // A 300 by 200 picture is wider than it is tall, so its frame must be too.
        assertTrue("the picture's frame is as wide as the 300x200 picture is", frame.width > frame.height)
        assertNotNull("the notice shows its text", Screens.find(rows[2].itemView, "Ann is now your friend"))
    }

    @Test
    fun aTextHeldDownIsCopiedFromItsMenu() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        // Uses the class's receive, which takes the type from the content class's EntityType
        // annotation.
        receive(1, TextContentEntity("sing with me"))
        val list = openChat().findViewById<RecyclerView>(R.id.chat_message_list)
        Screens.waitFor(list) { Screens.find(list, "sing with me") != null }

        (rowOf(list, "sing with me") as ReferredFeedMessageCell.FeedMessageViewHolder).text.performLongClick()

        // A private chat's text offers copy (its text "G") and no edit.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The long click shows its menu as a popup window, and Robolectric keeps the latest one on
        // the application's shadow.
        assertTrue("the row's menu shows", menu.isShowing)
        assertEquals(null, Screens.find(menu.contentView, "l"))
        Screens.find(menu.contentView, "G")!!.performClick()
        // The copied text is read back from the application's clipboard service.
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("sing with me", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("H", ShadowToast.getTextOfLatestToast())
        // Tapping an entry also dismisses the popup.
        assertTrue("the menu closes", !menu.isShowing)
    }

    @Test
    fun aNewcomersWelcomeButtonPutsAMentionAndAWelcomeInTheInput() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        // A received greeting with a button. The button's text "Welcome" is how the test finds it.
        receive(1, SayHelloEntity(text = "Hi, I'm Ann", button = "Welcome"))
        val chat = openChat()
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        Screens.waitFor(list) { Screens.find(list, "Welcome") != null }

        // Taps the view that shows the button's text.
        Screens.find(list, "Welcome")!!.performClick()

        val input = chat.findViewById<EditText>(R.id.chat_edit_message).text.toString()
        // The welcome is taken from the string array, so the test accepts any of its entries after
        // the "@Ann " mention.
        val welcomes = RuntimeEnvironment.getApplication().resources.getStringArray(R.array.chat_family_newer_welcome)
        assertTrue(input, input.startsWith("@Ann ") && input.removePrefix("@Ann ") in welcomes)
    }

    /**
     * With sent set, the message is stored as sent by user 7 "Me" instead of received from user
     * 42. The type is the content class's EntityType annotation value, or null without one.
     * Timestamps of 1000 ms times the id keep the rows in id order. The stored message is
     * returned, which the voice test uses to read its read status.
     */
    private fun receive(id: Long, content: AbstractContentEntity, sent: Boolean = false) = store.receive(
        MissiveEntity(id, 0, 42, ChatTargetType.SINGLE, 42, if (sent) MessageDirection.SEND else MessageDirection.RECV,
            if (sent) UserEntity(7, "Me", null) else UserEntity(42, "Ann", null),
            content.javaClass.getAnnotation(contenttype.EntityType::class.java)?.value, content).apply { timestamp = 1000L * id })

    /**
     * Opens the chat the way links do: the router starts an intent, and the activity is built from
     * the one Robolectric recorded. It returns a plain Activity, so callers cast it when they need
     * the fragment manager.
     */
    private fun openChat(target: String = "42"): android.app.Activity {
        val app = RuntimeEnvironment.getApplication()
        DeeplinkRouter.open(app, DeepLinks.getChatUrl(1, target))
        return Hosts.keep(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup()).get()
    }

    /** The row of the chat's list that shows [text]. */
    private fun rowOf(list: RecyclerView, text: String): RecyclerView.ViewHolder? {
        // Returns null when no view shows the text. Otherwise it climbs, comparing by identity, to
        // the list's direct child and returns that child's holder.
        var view: View = Screens.find(list, text) ?: return null
        while (view.parent !== list) view = view.parent as View
        return list.getChildViewHolder(view)
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun aChatListsEachKindOfMessageInItsRow() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        // Twenty messages: the page loads the newest twenty (more only while more are unread).
        receive(1, AudioContentEntity("http://127.0.0.1:1/a.m4a", null, 10, 7))
        // Sent, so this voice message is the user's own and is shown by a different holder than
        // the received one.
        receive(2, AudioContentEntity("http://127.0.0.1:1/b.m4a", null, 10, 12), sent = true)
        receive(3, SharePostEntity(ownerName = "Ann", shareTitle = "Ann's post", shareDesc = "look at this"))
        receive(4, SharePostEntity(ownerName = "Me", shareTitle = "My post", shareDesc = "my words"), sent = true)
        receive(5, ShareRecordingEntity(ownerName = "Ann", songName = "Ann's song", recordingId = "r1"))
        receive(6, ShareRecordingEntity(ownerName = "Me", songName = "My song", recordingId = "r2"), sent = true)
        // A gift received by the user, 7, from Ann. The next gift is sent to her, 42, and shows in
        // a different holder.
        receive(7, ChatGiftEntity(receiverId = 7, receiverName = "Me", giftName = "Rose", giftCount = 2))
        receive(8, ChatGiftEntity(receiverId = 42, receiverName = "Ann", giftName = "Star", giftCount = 1), sent = true)
        receive(9, ChatActivityEntity(activityTitle = "Ann's party"))
        receive(10, ChatActivityEntity(activityTitle = "My party"), sent = true)
        receive(11, RelationshipMessageEntity(inviteTitle = "Be my CP", inviteText = "Ann asks"))
        receive(13, ChatUserIntroEntity(text = "Ann likes jazz"))
        receive(14, ChatUserIntroEntity(text = "I like rock"), sent = true)
        receive(15, ShareUserEntity(userId = "50", userName = "Bob"))
        receive(16, ShareUserEntity(userId = "51", userName = "Cid"), sent = true)
        receive(17, InviteSoulmateEntity(acceptUserName = "Me", inviteDesc = "Ann invites you"))
        receive(18, InviteSoulmateEntity(acceptUserName = "Ann", inviteDesc = "You invited Ann"), sent = true)
        receive(19, SayHelloEntity(text = "Hi, I'm Ann", button = "Welcome"))
        receive(20, SayHelloEntity(text = "Hi, I'm new"), sent = true)
        receive(21, ChatFamilyAnnouncementEntity(title = "Notice", text = "Sing on Friday"))

        val chat = openChat()
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        Screens.waitFor(list) { Screens.find(list, "Sing on Friday") != null }

        // The voice rows are found by their shown lengths, 0:07 and 0:12, which match the last
        // argument given to each AudioContentEntity. The map keeps insertion order, so a failure
        // lists the kinds in message order.
        val expected = linkedMapOf(
            "0:07" to VoiceMessageCell.VoiceMessageHolder::class.java,
            "0:12" to VoiceMessageAdapter.VoiceMessageViewHolder::class.java,
            "Ann's post" to ShareMessageViewHolder::class.java,
            "My post" to ShareCardHolder::class.java,
            "Ann's song" to ShareMessageViewHolder::class.java,
            "My song" to ShareMessageViewHolder::class.java,
            "Rose" to BaseMessageHolder::class.java,
            "Star" to GiftMessageItem.GiftMessageHolder::class.java,
            "Ann's party" to ChatActivityViewHolder::class.java,
            "My party" to ChatActivityViewHolder::class.java,
            "Be my CP" to RelationshipMessageBinder.RelationshipViewHolder::class.java,
            "Ann likes jazz" to IntroCardAdapter.IntroViewHolder::class.java,
            "I like rock" to IntroCardAdapter.IntroViewHolder::class.java,
            "Bob" to UserCardAdapter.UserCardViewHolder::class.java,
            "Cid" to UserCardComponent.UserCardHolder::class.java,
            "Ann invites you" to InviteSoulmateComponent.InviteSoulmateViewHolder::class.java,
            "You invited Ann" to InviteResendComponent.InviteResendViewHolder::class.java,
            "Hi, I'm Ann" to ChatFamilyNewerComponent.ViewHolder::class.java,
            "Hi, I'm new" to ChatFamilyNewerComponent.ViewHolder::class.java,
            "Sing on Friday" to FamilyAnnouncementAdapter.FamilyAnnouncementViewHolder::class.java)
        // A newer kind's cell (BaseCellComponent) holds its kind's holder inside the shared frame.
        fun kindOf(row: RecyclerView.ViewHolder?) = ((row as? BaseCellComponent.ViewHolder<*, *>)?.contentHolder ?: row)?.javaClass?.name
        // Comparing whole maps of class names reports every mismatched row at once, and a row that
        // isn't found shows as null.
        assertEquals(expected.mapValues { it.value.name }, expected.mapValues { kindOf(rowOf(list, it.key)) })
    }

    @Test
    fun aTappedVoiceMessagePlaysAndIsMarkedRead() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        val url = "http://127.0.0.1:1/a.m4a"
        // ShadowMediaPlayer plays only sources that have registered media info. This one lasts
        // 7000 ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
            ShadowMediaPlayer.MediaInfo(7000, 0))
        // The received message is kept, so its read status can be checked on the same object after
        // the tap.
        val voice = receive(1, AudioContentEntity(url, null, 10, 7))

        val chat = openChat()
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        Screens.waitFor(list) { Screens.find(list, "0:07") != null }
        val row = rowOf(list, "0:07") as VoiceMessageCell.VoiceMessageHolder
        // The unread dot shows before the tap.
        assertEquals(View.VISIBLE, row.unReadPoint.visibility)

        row.voiceContainer.performClick()
        // Runs the playback work that the tap posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(url, VoicePlayer.getInstance().currentUri)
        assertEquals(VoicePlayer.STATE_PLAYING, VoicePlayer.getInstance().state)
        // The read mark is checked on the object that receive returned.
        assertTrue("the voice counts as heard", voice.recvStatus?.isRead == true)
    }

    /** The server's answers for a chat with Ann that has one message from her and none from the user: her card (with her
     * latest post), a
     * relationship that isn't a friendship, the official tip and the robot's replies to her message. */
    private fun answerAnnsPanels() {
        // Her name for the title, as in the other tests.
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        ApiServer.answer("GET", "/chat/private/42/card", 200,
            """{"user_id":"42","stage_name":"Ann","recent_sm":{"id":"sm9","content":"Ann's new song","create_time":${System.currentTimeMillis() / 1000}}}""")
        ApiServer.answer("GET", "/chat/private/42/relationship", 200, """{"relationship":0}""")
        ApiServer.answer("GET", "/chat/private/official-tips", 200,
            """{"items":[{"text":"Be kind to strangers","keyword":"Why?","full_text":"Strangers see less of you"}]}""")
        ApiServer.answer("POST", "/chat/private/robot-reply", 200,
            """{"reply_items":[{"text":"Hi Ann!"},{"text":"Nice to meet you"}],"reply_say_hi_id":0}""")
        // A single message from Ann and none from the user. The robot reply answer above is for
        // this message.
        receive(1, TextContentEntity("hi from Ann"))
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun aChatShowsItsPanelsEachInItsRow() {
        answerAnnsPanels()
        val list = openChat().findViewById<RecyclerView>(R.id.chat_message_list)
        // The tip shows its text and its keyword in one view, joined by a space, so it is found as
        // "Be kind to strangers Why?".
        Screens.waitFor(list) { listOf("Hi Ann!", "Be kind to strangers Why?", "Ann's new song").all { Screens.find(list, it) != null } }
        assertTrue("the robot's replies", rowOf(list, "Nice to meet you") is ChatReplyRobotComponent.Holder)
        assertTrue("the official tip with its button", rowOf(list, "Be kind to strangers Why?") is ChatNotificationMessageComponent.ViewHolder)
        assertTrue("her latest post", rowOf(list, "Ann's new song") is PrivateTrendsAdapter.PrivateTrendsViewHolder)
        // single() requires exactly one profile card among the laid-out rows.
        val card = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<UserProfileComponent.ViewHolder>().single()
        assertEquals("her card", "Ann", Screens.shownText(card.cardStageName))

        // A chat with no messages yet offers the say-hello GIFs instead of robot replies, and here the guide to Bob's family.
        ApiServer.answer("GET", "/chat/user/43", 200, """{"id":"43","stage_name":"Bob"}""")
        // Bob's card has no recent post, so his chat doesn't show the latest-post row.
        ApiServer.answer("GET", "/chat/private/43/card", 200, """{"user_id":"43","stage_name":"Bob"}""")
        ApiServer.answer("GET", "/chat/private/say-hello", 200, """{"gifs":[{"url":"http://127.0.0.1:1/hi.gif"}]}""")
        ApiServer.answer("GET", "/chat/private/43/family-guide", 200,
            """{"data":{"family_id":"9","family_name":"Singers","standard_state":1,"show_daily_limit":9,"show_msg_limit":9}}""")
        val bobs = openChat("43").findViewById<RecyclerView>(R.id.chat_message_list)
        fun sayHi() = (0 until bobs.childCount).map { bobs.getChildViewHolder(bobs.getChildAt(it)) }
            .filterIsInstance<SayHiAdapter.SayHiViewHolder>().firstOrNull()
        fun guide() = (0 until bobs.childCount).map { bobs.getChildViewHolder(bobs.getChildAt(it)) }
            .filterIsInstance<ChatFamilyJoinGuideComponent.ViewHolder>().firstOrNull()
        // The say-hello row and the guide may bind at different times, so the wait lasts until
        // both are present.
        Screens.waitFor(bobs) { sayHi() != null && guide() != null }
        // One GIF was served, so the say-hello row's image list holds one item.
        assertEquals(1, sayHi()!!.imagesView.adapter?.itemCount)
        assertNotNull("the guide to his family", guide())
    }

    @Test
    fun aTappedRobotReplyIsSentAsTheUsersText() {
        answerAnnsPanels()
        val list = openChat().findViewById<RecyclerView>(R.id.chat_message_list)
        Screens.waitFor(list) { Screens.find(list, "Hi Ann!") != null }

        (rowOf(list, "Hi Ann!") as ChatReplyRobotComponent.Holder).binding.text1.performClick()

        // The conversation also holds Ann's received message, so only the sent one is taken.
        val sent = store.loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst().single { it.direction == MessageDirection.SEND }
        assertEquals("Hi Ann!", (sent.content as TextContentEntity).text)
        // The quick-reply mark is read from the message's parsed extra.
        assertEquals("sent as a quick reply", true, chatkit.parseMessageExtra(sent)?.replyMessage)
        fun rows() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        // The robot's row also shows "Hi Ann!", so sentRows leaves it out to find only the sent
        // text's row.
        fun sentRows() = rows().filter { it !is ChatReplyRobotComponent.Holder && Screens.find(it.itemView, "Hi Ann!") != null }
        // The send goes to the IM API (the API replacement); its answer drops the robot's replies.
        Screens.waitFor(list) { rows().none { it is ChatReplyRobotComponent.Holder } && sentRows().isNotEmpty() }
        assertTrue("the robot's replies go once the reply is sent", rows().none { it is ChatReplyRobotComponent.Holder })
        // The reply went to the IM API as a one-to-one send.
        assertEquals("type=single", ApiServer.lastTo("/im/messages")?.query)
        // single() makes sure the sent reply shows in exactly one row.
        val row = sentRows().single() as ReferredFeedComponent.FeedViewHolder
        // Neither the loading mark nor the fail mark shows, so the row counts as sent.
        assertEquals("the reply shows once, as sent", listOf(View.GONE, View.GONE), listOf(row.loading.visibility, row.fail.visibility))
    }

    @Test
    fun aNewMessageFromTheUserDropsTheRobotsReplies() {
        answerAnnsPanels()
        val list = openChat().findViewById<RecyclerView>(R.id.chat_message_list)
        Screens.waitFor(list) { Screens.find(list, "Hi Ann!") != null }

        // A new message arrives from Ann while the chat is open, with an id after her first one.
        receive(2, TextContentEntity("are you there?"))

        fun rows() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        Screens.waitFor(list) { rows().none { it is ChatReplyRobotComponent.Holder } }
        assertTrue("the robot's replies go when her next message comes", rows().none { it is ChatReplyRobotComponent.Holder })
        // Her new message is laid out in its own row.
        assertNotNull("her message shows", rowOf(list, "are you there?"))
    }

    @Test
    fun aSendTheServerRefusesShowsAsFailedWithItsReason() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        // Refuses the send with HTTP 403 and an error code in the body, which the page turns into
        // the toast checked below.
        ApiServer.answer("POST", "/im/messages", 403, """{"error":{"code":1500004,"message":"refused"}}""")
        val chat = openChat()
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        chat.findViewById<EditText>(R.id.chat_edit_message).setText("hello Ann")
        chat.findViewById<TextView>(R.id.chat_send_button).performClick()

        // The as? cast returns null while the row isn't bound yet, so the wait can poll safely.
        fun row() = rowOf(list, "hello Ann") as? ReferredFeedComponent.FeedViewHolder
        Screens.waitFor(list) { row()?.fail?.visibility == View.VISIBLE }
        assertEquals("the row shows the send failed", View.VISIBLE, row()!!.fail.visibility)
        // The stored message also keeps the failure, not just the row.
        assertEquals(com.lorrenia.imsdk.entity.SendStatus.FAILURE, store.loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst().single().status)
        // The toast's text is the resource string for that code in this build.
        assertEquals("the toast of the server's code 1500004", "V2", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedTextIsSentAgainFromItsFailMark() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        ApiServer.answer("POST", "/im/messages", 403, """{"error":{"code":1500004,"message":"refused"}}""")
        val chat = openChat()
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        chat.findViewById<EditText>(R.id.chat_edit_message).setText("hello Ann")
        chat.findViewById<TextView>(R.id.chat_send_button).performClick()
        fun row() = rowOf(list, "hello Ann") as? ReferredFeedComponent.FeedViewHolder
        Screens.waitFor(list) { row()?.fail?.visibility == View.VISIBLE }

        // The answer is replaced before the retry, so the second POST succeeds.
        ApiServer.answer("POST", "/im/messages", 200, "{}")
        row()!!.fail.performClick()

        // Both marks must be gone: loading while the retry runs, and fail once it succeeds.
        Screens.waitFor(list) { row()?.fail?.visibility == View.GONE && row()?.loading?.visibility == View.GONE }
        assertEquals("the row shows it sent", listOf(View.GONE, View.GONE), listOf(row()!!.loading.visibility, row()!!.fail.visibility))
        val sent = store.loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst().single()
        assertEquals(com.lorrenia.imsdk.entity.SendStatus.SUCCEED, sent.status)
        // Counts every request whose path ends in /im/messages: the refused one and the retry.
        assertEquals("the IM API got it twice", 2, ApiServer.received.count { it.path.endsWith("/im/messages") })
        // The retry reuses the failed row, so the text still shows in only one row.
        assertEquals(1, (0 until list.childCount).count { Screens.find(list.getChildAt(it), "hello Ann") != null })
    }

    @Test
    fun aNoticesGiftLinkOpensTheGiftPanelWhoseGiftGoesToTheChatsUser() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        // Rose has a gold price. Kiss has gift_num 2 and no gold, and shows as the second row.
        ApiServer.answer("GET", "/gift/list", 200, """{"data":[{"gift_id":9,"gift_name":"Rose","gold":10},{"gift_id":5,"gift_name":"Kiss","gift_num":2}]}""")
        // The bank answer gives 100 gold, which the wait below expects to find in
        // GiftBalanceStore.
        ApiServer.answer("GET", "/money/get-user-bank", 200, """{"item":{"gold":100,"silver":0}}""")
        // The notice's extra carries a button and an action_url. The notice shows its text and its
        // button together as one text.
        store.receive(MissiveEntity(1, 0, 42, ChatTargetType.SINGLE, 42, MessageDirection.RECV, UserEntity(42, "Ann", null), "notify",
            NotifyContentEntity("Ann likes roses"), """{"button":"Send one","action_url":"action://chat/gift"}""").apply { timestamp = 1000L })
        val chat = openChat() as androidx.fragment.app.FragmentActivity
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        // Also waits for the title, so the chat's user is known before the gift goes out.
        Screens.waitFor(list) { Screens.find(list, "Ann likes roses Send one") != null && chat.findViewById<TextView>(R.id.chat_title_name).text.toString() == "Ann" }
        assertTrue(rowOf(list, "Ann likes roses Send one") is ChatNotificationMessageComponent.ViewHolder)
        // Fires the link in the notice's text, which opens the gift panel.
        tapLink(list, "Ann likes roses Send one")

        fun panel() = chat.supportFragmentManager.findFragmentByTag("GiftSelectorDialogFragment") as? com.lorrenia.live.module.gift.GiftSelectorDialogFragment
        // The panel is looked up by tag on each poll. The wait ends once both gift rows exist and
        // the bank's gold has arrived.
        Screens.waitFor(list) { (panel()?.getGiftSelectorView()?.findViewById<RecyclerView>(com.lorrenia.live.R.id.gift_selector_list)?.childCount ?: 0) > 1 &&
            data.GiftBalanceStore.gold == 100L }
        val selector = panel()!!.getGiftSelectorView()!!
        val free = selector.findViewById<RecyclerView>(com.lorrenia.live.R.id.gift_selector_list).getChildAt(1)
        // The second row, Kiss, hides the gold icon and shows string Ce0 formatted with its count,
        // 2.
        assertEquals("the free gift shows its count, not a price", listOf(View.GONE, chat.getString(com.lorrenia.quasato.shared.resource.R.string.Ce0, 2)),
            listOf(free.findViewById<View>(com.lorrenia.live.R.id.gift_gold_icon).visibility, free.findViewById<TextView>(com.lorrenia.live.R.id.balance).text.toString()))
        // Selects the first row, Rose, before sending.
        selector.findViewById<RecyclerView>(com.lorrenia.live.R.id.gift_selector_list).getChildAt(0).performClick()
        selector.findViewById<View>(com.lorrenia.live.R.id.gift_selector_send).performClick()
        // Moves the main looper's clock four seconds ahead, so work posted with a delay up to then
        // is run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))

        Screens.waitFor(list) { ApiServer.lastTo("/gift/send-gift") != null }
        val sent = com.google.gson.JsonParser.parseString(ApiServer.lastTo("/gift/send-gift")!!.body).asJsonObject
        // The body must name user 42, gift 9 (the Rose), a count of 1 and source_type 4.
        assertEquals("the rose goes to the chat's user", listOf(42L, 9, 1, 4), listOf("to_uid", "gift_id", "count", "source_type").map { sent[it].asLong })
        panel()?.dismissAllowingStateLoss()
        // gold is shared process state, so it is set back to 0 for later tests.
        data.GiftBalanceStore.gold = 0
    }

    @Test
    fun theGiftPanelsBackpackTabListsTheUsersBackpackGifts() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        ApiServer.answer("GET", "/gift/list", 200, """{"data":[{"gift_id":9,"gift_name":"Rose","gold":10}]}""")
        // Two backpack gifts: 3 Lollipops worth 25 each, and 7 Star pieces of which 5 merge.
        ApiServer.answer("GET", "/gift/backpack", 200, """{"other_gifts":[{"gift_id":11,"gift_name":"Lollipop","gold":25,"gift_num":3,"remaining_time":7200},
            {"gift_id":12,"gift_name":"Star piece","gift_num":7,"debris_merge_number":5,"props_type":2,"remaining_time":7200}]}""")
        store.receive(MissiveEntity(1, 0, 42, ChatTargetType.SINGLE, 42, MessageDirection.RECV, UserEntity(42, "Ann", null), "notify",
            NotifyContentEntity("Ann likes roses"), """{"button":"Send one","action_url":"action://chat/gift"}""").apply { timestamp = 1000L })
        val chat = openChat() as androidx.fragment.app.FragmentActivity
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        Screens.waitFor(list) { Screens.find(list, "Ann likes roses Send one") != null }
        tapLink(list, "Ann likes roses Send one")

        fun panel() = chat.supportFragmentManager.findFragmentByTag("GiftSelectorDialogFragment") as? com.lorrenia.live.module.gift.GiftSelectorDialogFragment
        Screens.waitFor(list) { (panel()?.getGiftSelectorView()?.findViewById<RecyclerView>(com.lorrenia.live.R.id.gift_selector_list)?.childCount ?: 0) > 0 }
        val selector = panel()!!.getGiftSelectorView()!!
        // Switches the panel from the gift list to the backpack tab, whose gifts replace the rows
        // of the same list.
        selector.findViewById<View>(com.lorrenia.live.R.id.gift_selector_tab_backpack).performClick()
        val gifts = selector.findViewById<RecyclerView>(com.lorrenia.live.R.id.gift_selector_list)
        // "3", the Lollipop's count, shows once the backpack's rows are bound.
        Screens.waitFor(gifts) { Screens.find(gifts, "3") != null }
        assertEquals("the backpack's gift shows its value", "25", gifts.getChildAt(0).findViewById<TextView>(com.lorrenia.live.R.id.F5).text.toString())
        // The second row, the Star piece, shows its 7 owned pieces over the 5 needed to merge.
        assertEquals("the debris show what is owned over what merges", "7/5 >", gifts.getChildAt(1).findViewById<TextView>(com.lorrenia.live.R.id.x4).text.toString())
        // Dismisses the panel, so its fragment doesn't outlive the test.
        panel()?.dismissAllowingStateLoss()
    }

    /** Taps the link of the notice that shows [text]. */
    private fun tapLink(list: RecyclerView, text: String) {
        // The span's onClick is called directly, as a tap on the link would through the text's
        // touch handling. single() fails unless the notice holds exactly one link.
        val notice = Screens.find(list, text)!!
        (notice.text as android.text.Spanned).getSpans(0, notice.text.length, android.text.style.ClickableSpan::class.java).single().onClick(notice)
    }

    /** The family link opens from the screen on top, which the toolkit's tracker keeps for the process's first application. */
    @Test
    @Config(instrumentedPackages = ["com.lorrenia.quasato.core.toolkit", "com.lorrenia.chatlib.chat"])
    fun aNoticesKeyboardLinkFillsTheInputAndItsFamilyLinkOpensTheFamily() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        fun notice(id: Long, text: String, extra: String) = store.receive(MissiveEntity(id, 0, 42, ChatTargetType.SINGLE, 42,
            MessageDirection.RECV, UserEntity(42, "Ann", null), "notify", NotifyContentEntity(text), extra).apply { timestamp = 1000L * id })
        // The input parameter is URL-encoded: "Hi%20Ann" comes out as "Hi Ann" in the input.
        notice(1, "Ann waved", """{"button":"Wave back","action_url":"action://chat/keyboard?input=Hi%20Ann"}""")
        notice(2, "Ann's family wants you", """{"button":"Have a look","action_url":"action://chat/family_join?id=9"}""")
        val chat = openChat()
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        // The second notice is the newer one, so its showing means both are bound.
        Screens.waitFor(list) { Screens.find(list, "Ann's family wants you Have a look") != null }

        tapLink(list, "Ann waved Wave back")
        // The keyboard link puts its decoded text into the chat's input.
        assertEquals("Hi Ann", chat.findViewById<EditText>(R.id.chat_edit_message).text.toString())

        val app = RuntimeEnvironment.getApplication()
        // nextStartedActivity removes one recorded start each call. The empty loop drains earlier
        // starts, so the next read is the family link's.
        while (shadowOf(app).nextStartedActivity != null) { }
        tapLink(list, "Ann's family wants you Have a look")
        // The family id 9 from the link becomes the family home address that DeepLinks builds for
        // it.
        assertEquals(DeepLinks.getFamilyHomeUrl("9"), shadowOf(app).nextStartedActivity?.dataString)

        // A tips link with no text of its own opens the chat's tips sheet, whose OK closes it.
        notice(3, "Be kind", """{"button":"Tips","action_url":"action://chat/msg_tips"}""")
        // The tips notice arrives while the chat is open, so the test waits for its row to bind.
        Screens.waitFor(list) { Screens.find(list, "Be kind Tips") != null }
        tapLink(list, "Be kind Tips")
        // Robolectric keeps the latest dialog shown, which should be the tips sheet the link
        // opened.
        val tips = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(tips is ChatTipDialog && tips.isShowing)
        val sheet = tips.window!!.decorView
        // The sheet's texts are the resource strings of this build, and the wait lasts until the
        // first is bound.
        Screens.waitFor(sheet) { Screens.find(sheet, "q3") != null }
        assertNotNull(Screens.find(sheet, "s3"))
        // Taps the view J2 in the sheet, and the next line checks that this closes the sheet.
        sheet.findViewById<View>(R.id.J2).performClick()
        assertTrue("OK closes the sheet", !tips.isShowing)
    }
}
