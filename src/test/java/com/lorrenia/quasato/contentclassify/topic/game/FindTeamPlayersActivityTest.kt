/*
 * Drives the team page under Robolectric against the local ApiServer, with a signed-in user saved
 * in start() and cleared in stop(). The test registers answers for the list and for tab-config,
 * then opens the create dialog and the link help from it. It finds each dialog by its fragment tag
 * through dialog(), and fills the form's fields in the order collect() finds them. Each
 * asynchronous step is polled with waitFor. The checks read the recorded requests back from the
 * server.
 */
package com.lorrenia.quasato.contentclassify.topic.game

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.melodi.android.melodi.R
import host.Screens.find
import host.Screens.findShown
import host.Screens.waitFor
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
import org.robolectric.android.controller.ActivityController
import server.ApiServer

/**
 * A topic's team page (`FindTeamPlayersActivity` with the topic in the extra `id`) lists the teams from the API
 * replacement; its create button opens the create dialog with the tabs of `tab-config`; the link row's help opens the
 * link help (the picture the server names, in the subsampling image view); a filled form creates the team
 * (`fleet/create`) and the list loads again.
 */
@RunWith(RobolectricTestRunner::class)
class FindTeamPlayersActivityTest {

    /**
     * Nullable so stop() can still run when the page was never built.
     */
    private var controller: ActivityController<FindTeamPlayersActivity>? = null

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun listsTheTeamsAndCreatesOne() {
        ApiServer.answer("GET", "/sm/topic/freefire/fleet/list", 200,
            """{"items":[{"user":{"stage_name":"Ann"},"title":"Squad A","link":"sm://x","status":1}],"callback":""}""")
        // help_url is a data: URI that carries the picture inline, so the help can show it without
        // fetching it from another address.
        ApiServer.answer("GET", "/sm/topic/freefire/tab-config", 200,
            """{"help_url":"data:image/png;base64,$PNG","tabs":[{"tab":"Rank","key":"rank","items":[{"id":3,"name":"Gold"}]}]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), FindTeamPlayersActivity::class.java).putExtra("id", "7")
        controller = Robolectric.buildActivity(FindTeamPlayersActivity::class.java, intent).setup()
        val page = controller!!.get()
        val root = page.window.decorView
        waitFor(root) { findShown(root, "Squad A") != null }
        assertNotNull("the team is listed", findShown(root, "Squad A"))
        // The list is a GET, so the topic travels in the query rather than in a body.
        assertEquals("topic_id=7", ApiServer.lastTo("/fleet/list")!!.query)

        page.findViewById<View>(R.id.create_button).performClick()
        val create = dialog(page, "TeamCreateBottomDialog")
        val createWindow = create.requireDialog().window!!.decorView
        waitFor(createWindow) { find(createWindow, "Gold") != null }
        val form = create.requireView()
        // Filled by position below: the first field gets the link and the second the title, so a
        // change in the form's field order breaks this test.
        val edits = mutableListOf<EditText>()
        collect(form, edits)

        form.findViewById<View>(R.id.img).performClick()
        val help = dialog(page, "CreateTeamLinkHelpDialog")
        // help.view is null until the dialog's view exists; hasImage turns true only once the
        // picture has loaded.
        waitFor(help.requireDialog().window!!.decorView) { help.view?.findViewById<SubsamplingScaleImageView>(R.id.image_view)?.hasImage() == true }
        assertTrue("the link help shows the server's picture",
            help.requireView().findViewById<SubsamplingScaleImageView>(R.id.image_view).hasImage())
        help.requireView().findViewById<View>(R.id.btn_ok).performClick()

        edits[0].setText("https://team.link/1")
        edits[1].setText("Night owls")
        find(form, "Gold")!!.performClick()
        form.findViewById<View>(R.id.btn_next).performClick()
        // The second list request is the reload after the team is created; the first was the
        // page's own load.
        waitFor(createWindow) { ApiServer.received.count { it.path.endsWith("/fleet/list") } == 2 }

        val sent = ApiServer.lastTo("/sm/topic/freefire/fleet/create")!!.body
        assertTrue(sent, sent.contains("\"title\":\"Night owls\"") && sent.contains("\"link\":\"https://team.link/1\""))
        assertTrue(sent, sent.contains("\"topic_id\":7") && sent.contains("\"key\":\"rank\"") && sent.contains("\"id\":3"))
        // Exactly two, so the create led to one reload and no more.
        assertEquals("the list loads again", 2, ApiServer.received.count { it.path.endsWith("/fleet/list") })
    }

    private fun dialog(page: FindTeamPlayersActivity, tag: String): DialogFragment {
        // Runs the pending show() transactions, so the dialog's fragment is in the manager before
        // it is looked for.
        page.supportFragmentManager.executePendingTransactions()
        // Searches the activity's fragments and their direct children, so a dialog shown from
        // inside another fragment's child manager is found too.
        val all = page.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        // first() throws when no fragment has the tag, which fails the test at once.
        return all.first { it.tag == tag } as DialogFragment
    }

    private fun collect(view: View, into: MutableList<EditText>) {
        // Depth-first, parent before children, so fields come out in layout order.
        if (view is EditText) into.add(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    private fun waitFor(root: View, done: () -> Boolean) = waitFor(root, java.util.function.BooleanSupplier(done))

    companion object {
        /** A 1x1 picture. */
        private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="
    }
}
