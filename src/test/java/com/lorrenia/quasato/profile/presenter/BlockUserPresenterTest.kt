/*
 * Tests BlockUserPresenter with a recording view against the ApiServer stub, for a successful
 * block and a refused unblock. The block helper attaches a fresh viewer, calls blockUser, and
 * returns the viewer. The assertions run right after blockUser returns, so the presenter's calls
 * must reach the viewer by then. The view records the block state, messages and message resources
 * it receives.
 */
package com.lorrenia.quasato.profile.presenter

import com.melodi.android.melodi.R
import contract.BlockUserViewer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** Blocking a user from the profile page's presenter, against the API replacement. */
@RunWith(RobolectricTestRunner::class)
class BlockUserPresenterTest {

    private class Viewer : BlockUserViewer {
        /**
         * Stays null until onBlockStateChanged is called, so null means the state was never
         * reported.
         */
        var blocked: Boolean? = null
        val messages = mutableListOf<String?>()
        /**
         * Holds string resource ids, kept apart from the server's text messages.
         */
        val toasts = mutableListOf<Int?>()

        override fun onBlockStateChanged(isBlocked: Boolean) {
            blocked = isBlocked
        }

        override fun showMessage(message: String?) {
            messages += message
        }

        override fun showMessageRes(errorRes: Int?) {
            toasts += errorRes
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

    private fun block(block: Boolean): Viewer {
        val viewer = Viewer()
        val presenter = BlockUserPresenter()
        presenter.attachView(viewer)
        // true blocks and false unblocks user "7", choosing between the block and unblock paths.
        presenter.blockUser("7", block)
        return viewer
    }

    @Test
    fun aBlockedUserIsReportedToTheProfile() {
        ApiServer.answer("POST", "/api/v17/users/7/block", 200, "{}")

        val viewer = block(true)

        assertEquals(true, viewer.blocked)
        assertEquals(listOf<Int?>(R.string.block_user_success_toast), viewer.toasts)
        // The body is checked as text for the pair source=user_profile, which marks where the
        // block came from.
        val sent = ApiServer.received.first { it.path.endsWith("/users/7/block") }.body
        assertTrue(sent, sent.contains("source=user_profile"))
    }

    @Test
    fun aRefusedUnblockKeepsTheStateAndShowsTheError() {
        ApiServer.answer("POST", "/api/v17/users/7/unblock", 403, """{"error":{"code":403,"message":"not allowed"}}""")

        val viewer = block(false)

        // A refused unblock must not report any block state.
        assertNull(viewer.blocked)
        // The server's error.message is passed on as the viewer's message.
        assertEquals(listOf<String?>("not allowed"), viewer.messages)
    }
}
