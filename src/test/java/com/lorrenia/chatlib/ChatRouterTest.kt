package com.lorrenia.chatlib

import app.deeplink.DeeplinkRouter
import com.lorrenia.chatlib.group.edit.ChatEditTextActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The chat module's router, registered at the program's start, opens a chat link that no manifest filter takes. */
@RunWith(RobolectricTestRunner::class)
class ChatRouterTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theGroupEditorLinkOpensItsPageThroughTheChatRule() {
        assertTrue(DeeplinkRouter.open(app, "sm://chat/edittext?group_id=7"))
        val editor = shadowOf(app).nextStartedActivity
        assertEquals(ChatEditTextActivity::class.java.name, editor.component?.className)
        assertEquals("7", editor.getStringExtra("group_id"))
    }
}
