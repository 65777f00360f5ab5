/*
 * Logs in user 7, starts the chat store's reconnect, and feeds it two messages from user 61 whose
 * extra marks them as silent. The conversation loaded afterwards must hold exactly one notice, and
 * that notice's extra must carry the link to the no-disturb settings. The @After method logs the
 * store and the user out again.
 */
package com.lorrenia.chatlib

import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.imsdk.entity.content.NotifyContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A silent message received in a connected chat brings, once per conversation, the tip whose button opens the
 * promotion messages' settings.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionMessageSettingManagerTest {
    /**
     * ChatManager.getInstance gives one store shared across tests, which is why stop logs it out
     * after each test.
     */
    private val store = ChatManager.getInstance()

    @Before
    fun start() {
        // A saved user is in place before startReconnect runs, so the store works as user 7.
        UserManager.saveUser(UserModel().apply { userID = "7"; stageName = "Me" })
        store.startReconnect()
    }

    @After
    fun stop() {
        store.onLogout(null)
        UserManager.logout()
    }

    @Test
    fun aSilentMessageBringsTheSettingsTipOnce() {
        // The two calls differ only in the message id. So the second is a new message in the same
        // conversation with user 61, not a repeat of the first.
        fun receive(id: Long) = store.receive(MissiveEntity(id, 0, 61, ChatTargetType.SINGLE, 61, MessageDirection.RECV,
            UserEntity(61, "Shop", null), "text", TextContentEntity("sale"), """{"silent_type":1}"""))
        receive(1)
        receive(2)
        // blockingFirst takes the first list the query emits. Only notice contents are kept, so
        // the two received texts themselves are not counted.
        val tips = store.loadMissives(61, ChatTargetType.SINGLE, 0, 20).blockingFirst().filter { it.content is NotifyContentEntity }
        assertEquals(1, tips.size)
        // The extra is passed as the message, so a failure shows what the notice actually carried.
        assertTrue(tips[0].extra, tips[0].extra.contains("sm://message_no_disturb_setting"))
    }
}
