/*
 * Sends one GifMessageSender to user 9 in a private chat through the store, then reads the single
 * stored message back. Its image content must carry the GIF's address and its 200 by 120 size. Its
 * extra, parsed as MessageExtra, must carry both GIF flags, the id and the logo. The @After method
 * logs the store out.
 */
package com.lorrenia.chatlib.bean.sender

import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import io.rong.imlib.model.Conversation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A GIF picked in a private chat is sent through ChatManager and stored as an image with its GIF extra. */
@RunWith(RobolectricTestRunner::class)
class GifMessageSenderTest {

    private val store = ChatManager.get()

    @After
    fun logout() = store.onLogout(null)

    @Test
    fun aGifIsStoredAsAnImageWithItsFlags() {
        // The two numbers after the address are the width and height checked below, 200 and 120.
        store.send(GifMessageSender("9", Conversation.ConversationType.PRIVATE, "https://gif.example/a.gif", 200, 120, "https://gif.example/logo.png", isIpGif = true, ipGifId = "g7"))

        // single() fails unless exactly one message is stored for user 9 in this conversation.
        val sent = store.loadMessages(9, ChatTargetType.SINGLE, -1, 10).blockingFirst().single()
        val image = sent.content as ImageContentEntity
        assertEquals("https://gif.example/a.gif", image.mediaUrl)
        assertEquals(200, image.width)
        assertEquals(120, image.height)
        // The extra is JSON text, parsed here with the shared Gson into the same MessageExtra type
        // the sender filled.
        val extra = Gsons.getGson().fromJson(sent.extra, MessageExtra::class.java)
        assertTrue(extra.isGif && extra.isIpGif)
        assertEquals("g7", extra.ipGifId)
        assertEquals("https://gif.example/logo.png", extra.imgLogo)
    }
}
