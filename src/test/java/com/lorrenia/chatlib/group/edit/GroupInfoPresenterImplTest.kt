/*
 * Tests GroupInfoPresenterImpl without an activity. A recording GroupInfoView stands in as the
 * view, and the presenter gets its group id, old content and edit mode from an Intent. submitEdit
 * sends the update to ApiServer. The rename helper then idles the main looper until the presenter
 * reports loading false, so both tests read the recorded state only after the request has
 * finished.
 */
package com.lorrenia.chatlib.group.edit

import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** A group's name edited on the group text editor is sent to the API replacement; a refusal keeps the editor open. */
@RunWith(RobolectricTestRunner::class)
class GroupInfoPresenterImplTest {

    /**
     * Records what the presenter pushes to it: the title, the length limit, the latest loading
     * flag and each saved content in order. setContent is ignored.
     */
    private class Editor : GroupInfoView {
        var title: String? = null
        var limit = 0
        /**
         * Stays null until the presenter first reports loading, so the wait loop stops only on an
         * explicit false.
         */
        var loading: Boolean? = null
        val saved = mutableListOf<String?>()

        override fun setEditTitle(newTitle: String?) {
            title = newTitle
        }

        override fun setContent(content: String) {}

        override fun setLoading(isLoading: Boolean) {
            loading = isLoading
        }

        override fun onContentSaved(content: String?) {
            saved += content
        }

        override fun setMaxLength(maxLength: Int) {
            limit = maxLength
        }
    }

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        ApiServer.stop()
    }

    private fun rename(name: String): Editor {
        val editor = Editor()
        val presenter = GroupInfoPresenterImpl()
        // The view is attached before the intent is set and the edit submitted, so the calls those
        // steps make on it are recorded.
        presenter.attachView(editor)
        presenter.setIntent(Intent().putExtra("group_id", "55").putExtra("edit_content", "Old").putExtra("edit_mode", 9961))
        presenter.submitEdit(name)
        // Up to 500 rounds of idling plus 10 ms sleeps, about five seconds, give the reply time to
        // reach the main looper. The loop leaves early once loading is false; if that never
        // happens, the assertions run on whatever was recorded.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (editor.loading == false) break
            Thread.sleep(10)
        }
        return editor
    }

    @Test
    fun aNewNameIsSavedOnTheServer() {
        ApiServer.answer("POST", "/chat/group/55/update", 200, """{"group_id":"55","group_name":"Singers"}""")

        val editor = rename("Singers")

        // 32 is the length limit the presenter gives the view for this edit.
        assertEquals(32, editor.limit)
        assertEquals(listOf<String?>("Singers"), editor.saved)
        // single fails if the update was sent zero times or more than once.
        val sent = ApiServer.received.single { it.path.endsWith("/chat/group/55/update") }.body
        assertTrue(sent, sent.contains("\"group_name\":\"Singers\""))
        // Only the name is sent; the body must carry no description field.
        assertFalse(sent, sent.contains("description"))
    }

    @Test
    fun aRefusedNameIsNotSaved() {
        ApiServer.answer("POST", "/chat/group/55/update", 403, """{"error":{"code":403,"message":"not the owner"}}""")

        val editor = rename("Singers")

        // Loading still ends after a 403, and nothing is reported as saved, so the editor stays
        // open.
        assertEquals(false, editor.loading)
        assertTrue(editor.saved.isEmpty())
    }
}
