/*
 * Drives the post editor end to end against a fake API server. setUp marks the network as online
 * and stubs the SendService binding. open builds each activity and records its controller, so
 * tearDown can destroy the activities newest first. The tests go from a community home to the
 * editor, type a title and text, and trigger the topic and mention pickers by appending "#" and
 * "@". Picker results are fed back with receiveResult, and the bus is watched for the
 * TweetPublishedEvent. Other tests pick a community from the user's list and cover the rule and
 * join replies the server gives before a post goes out.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import bus.RxBus
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.contentclassify.atuser.ui.AtUserActivity
import com.lorrenia.quasato.contentclassify.topic.search.ui.TopicSearchActivity
import com.lorrenia.quasato.general.publish.SendService
import com.melodi.android.melodi.R
import com.seldarel.community.ui.CommunityHomeActivity
import host.Requests
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import router.CommunityRouter
import server.ApiServer
import tweetevent.TweetPublishedEvent

/** A member's post button on a community's home opens the post editor for that community; a post with a mention is sent. */
@RunWith(RobolectricTestRunner::class)
class PublishPostActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds controllers in the order they were opened; tearDown walks the list in reverse, so a
     * page opened on top closes before the page under it.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
    }

    @After
    fun tearDown() {
        // runCatching keeps one failing teardown from stopping the others or from skipping
        // ApiServer.stop.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        ApiServer.stop()
    }

    /**
     * The controller is recorded before setup runs, so it is still torn down if setup throws.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    @Test
    fun aMemberPostsToTheCommunityWithAMention() {
        // Setting is_join to true makes the user a member, which is why the home shows the post
        // button the test clicks.
        ApiServer.answer("GET", "/community/detail", 200,
            "{\"community\":{\"community_id\":9,\"title\":\"Duet Club\",\"desc\":\"We sing duets\",\"member_num\":3,\"is_join\":true},\"post_tabs\":[]}")
        // A rule reply with code 0 lets the post go straight on; the rule test below answers with
        // code 600001 and a message instead.
        ApiServer.answer("POST", "/sm/publish/topic-post-rule", 200, "{\"code\":0}")
        CommunityRouter.openCommunity(app, 9L, "profile")
        // The router only starts the home, so the test builds the home from the intent the router
        // started.
        val home = open(CommunityHomeActivity::class.java, shadowOf(app).nextStartedActivity)
        val homeRoot = home.window.decorView
        Screens.waitFor(homeRoot) { Screens.find(homeRoot, "Duet Club") != null }

        homeRoot.findViewById<View>(R.id.iv_post)!!.performClick()
        val post = shadowOf(app).nextStartedActivity
        assertEquals(PublishPostActivity::class.java.name, post.component?.className)
        // The community id travels as the string "9", while the sent composer holds it as the long
        // 9.
        assertEquals("9", post.getStringExtra("community_id"))

        val editor = open(PublishPostActivity::class.java, post)
        val root = editor.window.decorView
        root.findViewById<EditText>(R.id.et_title)!!.setText("Duet night")
        val input = root.findViewById<EditText>(R.id.input)!!
        input.append("#")
        // The started intent is resolved through the package manager and the resolved class name
        // is compared, rather than reading a component from the intent.
        assertEquals(TopicSearchActivity::class.java.name, app.packageManager.resolveActivity(shadowOf(app).nextStartedActivity, 0)!!.activityInfo.name)
        // Replacing the text removes the "#" typed above, and moving the cursor to the end makes
        // the "@" append after "Singing with ".
        input.setText("Singing with ")
        input.setSelection(input.length())
        input.append("@")
        val atUser = shadowOf(app).nextStartedActivity
        assertEquals(AtUserActivity::class.java.name, app.packageManager.resolveActivity(atUser, 0)!!.activityInfo.name)
        // AtUserRecordModel("31", "Ann") comes back as the mention picker's result; the input then
        // shows "@Ann", and the sent text must encode it as <at uid="31">Ann</at>.
        shadowOf(editor).receiveResult(atUser, Activity.RESULT_OK,
            Intent().putExtra("choose_at_user", AtUserRecordModel("31", "Ann")))
        assertTrue(Screens.shownText(input), Screens.shownText(input).contains("@Ann"))

        val published = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).test()
        root.findViewById<View>(R.id.publish_button)!!.performClick()
        Screens.waitFor(root) { published.values().isNotEmpty() }
        val composer = published.values().single().tweetDraft?.composer
        assertTrue(composer?.text.orEmpty(), composer?.text.orEmpty().contains("<at uid=\"31\">Ann</at>"))
        assertEquals("the post goes to the home's community", 9L, composer?.communityInfo?.id)
        // The page can finish after the event is posted, so the test waits again before reading
        // the result code.
        Screens.waitFor(root) { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }

    @Test
    fun theCommunityButtonPicksOneOfTheUsersCommunities() {
        // The list holds two communities, so choosing "Ballad Hall" proves that the chosen row,
        // not the first row, reaches the editor.
        ApiServer.answer("GET", "/community/user-community-list", 200,
            "{\"community_list\":[{\"id\":9,\"title\":\"Duet Club\",\"desc\":\"We sing duets\"},{\"id\":12,\"title\":\"Ballad Hall\",\"desc\":\"Slow songs\"}]}")
        val editor = open(PublishPostActivity::class.java, Intent(app, PublishPostActivity::class.java))
        val root = editor.window.decorView
        root.findViewById<View>(R.id.community_action)!!.performClick()
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(PublishCommunityListActivity::class.java.name, pick.component?.className)

        val list = open(PublishCommunityListActivity::class.java, pick)
        val listRoot = list.window.decorView
        Screens.waitFor(listRoot) { Screens.find(listRoot, "Ballad Hall") != null }
        // The title text may not be clickable itself, so the code walks up its parents to the
        // first view with a click listener and clicks that row.
        Screens.find(listRoot, "Ballad Hall")!!.let { generateSequence<View>(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
        assertTrue(list.isFinishing)
        // The list's own result code and intent are handed to the editor, the same path a real
        // return takes.
        shadowOf(editor).receiveResult(pick, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertTrue(Screens.find(root, "Ballad Hall") != null)
    }

    @Test
    fun aConfirmedRuleMessageClosesItsDialogAndARefusedJoinKeepsThePage() {
        ApiServer.answer("GET", "/community/user-community-list", 200,
            "{\"community_list\":[{\"id\":9,\"title\":\"Duet Club\",\"desc\":\"We sing duets\",\"join_status\":false}]}")
        // Rule code 600001 with a message makes the page show that message in a dialog before it
        // posts.
        ApiServer.answer("POST", "/sm/publish/topic-post-rule", 200, "{\"code\":600001,\"message\":\"Posts here join the duet week\"}")
        // A 403 reply to the join request is the refusal that must end in the community_not_joined
        // toast while the editor stays open.
        ApiServer.answer("POST", "/community/join", 403, "{\"error\":{\"code\":403,\"message\":\"Closed to new members\"}}")
        val editor = open(PublishPostActivity::class.java, Intent(app, PublishPostActivity::class.java))
        val root = editor.window.decorView
        pickDuetClubAndWrite(editor)

        root.findViewById<View>(R.id.publish_button)!!.performClick()
        val message = "Posts here join the duet week"
        // Finds the last showing dialog that contains the rule text; because it is a local
        // function, each wait reads the shown dialogs again.
        fun messageDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && Screens.find(it.window!!.decorView, message) != null }
        Screens.waitFor(root) { messageDialog() != null }
        val dialog = messageDialog()
        assertNotNull("the rule's message is shown", dialog)
        // Confirming the message goes on to the join request, because the picked community has
        // join_status false.
        dialog!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        val refused = app.getString(R.string.community_not_joined)
        Screens.waitFor(root) { ShadowToast.getTextOfLatestToast() == refused }
        assertTrue("the community's join was asked", Requests.asked("/community/join"))
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertFalse("the confirmed message's dialog is closed", dialog.isShowing)
        assertFalse("the refused post keeps the page", editor.isFinishing)
        dialog.dismiss()
    }

    /** Picks the user's community "Duet Club" in the editor's picker and writes a title and a text. */
    private fun pickDuetClubAndWrite(editor: PublishPostActivity) {
        // Each step waits for the list to show "Duet Club" before clicking, then returns the
        // picker's result to the editor before typing.
        val root = editor.window.decorView
        root.findViewById<View>(R.id.community_action)!!.performClick()
        val pick = shadowOf(app).nextStartedActivity
        val list = open(PublishCommunityListActivity::class.java, pick)
        val listRoot = list.window.decorView
        Screens.waitFor(listRoot) { Screens.find(listRoot, "Duet Club") != null }
        Screens.find(listRoot, "Duet Club")!!.let { generateSequence<View>(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
        shadowOf(editor).receiveResult(pick, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        root.findViewById<EditText>(R.id.et_title)!!.setText("Duet night")
        root.findViewById<EditText>(R.id.input)!!.setText("Singing tonight")
    }

    @Test
    fun aJoinAnsweredWithErrorCodeZeroIsAJoinAndThePostGoes() {
        ApiServer.answer("GET", "/community/user-community-list", 200,
            "{\"community_list\":[{\"id\":9,\"title\":\"Duet Club\",\"desc\":\"We sing duets\",\"join_status\":false}]}")
        ApiServer.answer("POST", "/sm/publish/topic-post-rule", 200, "{\"code\":0}")
        // The join reply carries an "err" object with code 0; the test requires this reply to
        // count as a successful join.
        ApiServer.answer("POST", "/community/join", 200, "{\"err\":{\"code\":0,\"message\":\"Welcome to Duet Club\"},\"join_rank_no\":4}")
        val editor = open(PublishPostActivity::class.java, Intent(app, PublishPostActivity::class.java))
        pickDuetClubAndWrite(editor)
        val published = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).test()

        editor.window.decorView.findViewById<View>(R.id.publish_button)!!.performClick()
        // Waiting for either outcome means a refusal toast is caught at once instead of the wait
        // running out.
        Screens.waitFor(editor.window.decorView) { editor.isFinishing || ShadowToast.getTextOfLatestToast() != null }

        assertTrue("the community's join was asked", Requests.asked("/community/join"))
        // No toast at all may have been shown, so a null latest toast means no refusal appeared.
        assertEquals("no refusal", null, ShadowToast.getTextOfLatestToast())
        Screens.waitFor(editor.window.decorView) { published.values().isNotEmpty() }
        assertTrue("the post goes out", published.values().isNotEmpty())
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }
}
