/*
 * Runs SongEditActivity against the local ApiServer, with user "845" signed in and the active
 * network reported as having internet. publish() builds the activity from an intent carrying the
 * take and checks the show page. It then taps Next, waits until the share panel is resumed, taps
 * Publish, and waits until an activity start has been recorded. The first test reads the drafts
 * and the started intent. The second builds a separate host with a template page and reads which
 * template the shared view model shows. @After clears the template cache, the last template id,
 * the user's drafts and the user, because these outlive a single test.
 */
package com.lorrenia.recorder.recorderlib.preview.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.baserecord.model.SongTemplateInfo
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.publish.edit.UpdateRecordInfoActivity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.recorder.recorderlib.preview.edit.SongEditPublishPreFragment
import com.lorrenia.recorder.recorderlib.preview.edit.SongEditPublishPreShowFragment
import com.lorrenia.recorder.recorderlib.preview.edit.SongEditPublishPreTemplateFragment
import com.lorrenia.recorder.recorderlib.preview.shareandpublish.ShareAndPublishFrg
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditPublishPreViewModel
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditTemplateViewModel
import com.lorrenia.recorder.recorderlib.utils.RecordTemplateManager
import config.RecordConfig
import com.melodi.android.melodi.R
import draft.DraftManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import server.ApiServer

/**
 * The edit page of a finished take (`SongEditActivity`, as the re-record pages open it) shows the publish page
 * (`SongEditPublishPreFragment`) with the take on its show page; Next opens the share panel, whose Publish goes
 * through `RecordPublishManager`: the take is kept as the user's draft and the record info page opens for it. The
 * template of a published take is the one the next take's template page starts at.
 */
@RunWith(RobolectricTestRunner::class)
class SongEditActivityTest {

    /**
     * TemporaryFolder gives each test a fresh directory, deleted afterwards, for the vocal, the
     * cover and the take's filesDir.
     */
    @get:Rule
    val dir = TemporaryFolder()

    private var host: ActivityController<SongEditActivity>? = null
    private var nextHost: ActivityController<FragmentActivity>? = null

    @Before
    fun signIn() {
        ApiServer.start()
        // Any GET to the effects path gets an empty JSON object back.
        ApiServer.answer("GET", "/audio/effects-all", 200, "{}")
        // The same id "845" is later used to read and delete drafts.
        UserManager.saveUser(UserModel().apply { userID = "845" })
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Attaches internet capability to the active network, so connectivity checks see the
        // device as online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    @After
    fun end() {
        host?.pause()?.stop()?.destroy()
        nextHost?.pause()?.stop()?.destroy()
        // Clears process-wide state the tests change, so a later test does not see cached
        // templates, a kept template id or leftover drafts.
        RecordTemplateManager.cacheTemplates(emptyList())
        RecordConfig.setLastTemplateId(0L)
        // Deleting every draft of "845" keeps the single() call in the first test to the one draft
        // that test made.
        DraftManager.getInstance().getRecordings("845").forEach { DraftManager.getInstance().deleteRecording(it) }
        UserManager.saveUser(null)
        ApiServer.reset()
    }

    @Test
    fun aShownTakeIsPublishedAsTheUsersDraftAndItsInfoPageOpens() {
        val cover = dir.newFile("cover.jpg").absolutePath
        val controller = publish(take().apply { audioInfo.audioVocal?.coverUrl = cover })
        // single() fails if publishing kept no draft or more than one.
        val draft = DraftManager.getInstance().getRecordings("845").single()
        // nextStartedActivity takes the intent that publish() only peeked at.
        val infoPage = shadowOf(controller.get()).nextStartedActivity
        assertEquals(UpdateRecordInfoActivity::class.java.name, infoPage.component?.className)
        // The info page must be opened for the kept draft: its recordingId extra equals the
        // draft's.
        assertEquals(draft.recordingId, infoPage.getStringExtra("recordingId"))
        // the info page's cover editor starts from the take's cover
        assertEquals(cover, infoPage.getParcelableExtra<PublishRecordBean>("bean")?.coverImage)
        assertNotNull(draft.recordingId)
    }

    @Test
    fun aPublishedTakesTemplateIsWhereTheNextTakesTemplatePageStarts() {
        // The take carries template 4507. Publishing is expected to remember it as the template
        // the next take starts at.
        publish(take().apply { songTemplateInfo = SongTemplateInfo().apply { templateId = 4507L } })

        // the next take's template page, as the publish page's pager makes it, with the default and that template listed
        RecordTemplateManager.cacheTemplates(listOf(
            SMAudioTemplateBean(templateId = 0L, isLocalData = true), SMAudioTemplateBean(templateId = 4507L, isLocalData = true)))
        val next = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        nextHost = next
        // A fresh take with no template, so 4507 can only come from what the earlier publish kept.
        val page = SongEditPublishPreTemplateFragment.newInstance(RalviRaInfo(), false)
        next.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Both view models come from ViewModelProvider(activity), so the page and the test share
        // the same instances. Setting the loaded value here is what the page reacts to before the
        // shown template is read.
        ViewModelProvider(next.get())[SongEditTemplateViewModel::class.java].getTemplateLoaded().setValue(Pair(false, 0L))

        val shown = ViewModelProvider(next.get())[SongEditPublishPreViewModel::class.java].templateShowData().value!!
        assertEquals(4507L, shown.template.templateId)
        assertTrue(shown.applyTemplate)
    }

    private fun take(): RalviRaInfo {
        // A 16-byte file of zeros. ShadowMediaPlayer is told its duration is 5000 ms so a player
        // can be prepared on it.
        val vocal = dir.newFile("vocal.m4a").apply { writeBytes(ByteArray(16)) }.absolutePath
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vocal), ShadowMediaPlayer.MediaInfo(5000, 0))
        // filesDir inside the temp folder, so anything written for the take is removed after the
        // test.
        return RalviRaInfo(filesDir = dir.root.absolutePath).apply {
            audioInfo.audioVocal?.path = vocal
            audioInfo.audioVocal?.endTime = 60_000L
        }
    }

    /** Shows [info] on the edit page and publishes it from the share panel, until the record info page is started. */
    private fun publish(info: RalviRaInfo): ActivityController<SongEditActivity> {
        // The take travels in the "extra_capture_info" extra. setup() then runs the activity
        // through resume.
        val intent = Intent(RuntimeEnvironment.getApplication(), SongEditActivity::class.java).putExtra("extra_capture_info", info)
        val controller = Robolectric.buildActivity(SongEditActivity::class.java, intent).setup()
        host = controller
        // Runs queued main-thread work once, so fragments added after creation are in place before
        // the lookup.
        idle()
        // Exactly one fragment is expected in the activity's manager, and it must be the publish
        // page.
        val page = controller.get().supportFragmentManager.fragments.single() as SongEditPublishPreFragment
        val show = page.childFragmentManager.fragments.filterIsInstance<SongEditPublishPreShowFragment>().single()
        // The show page's audio template view must be visible before Next is tapped.
        assertEquals(View.VISIBLE, show.requireView().findViewById<View>(R.id.view_audio_template).visibility)

        page.requireView().findViewById<View>(R.id.tv_next_baserecord_fragment_edit_btn).performClick()
        // Waits until the panel is resumed, not just added, so its Publish view exists and can be
        // clicked.
        waitFor { page.childFragmentManager.fragments.any { it is ShareAndPublishFrg && it.isResumed } }
        val panel = page.childFragmentManager.fragments.filterIsInstance<ShareAndPublishFrg>().single()
        panel.requireView().findViewById<View>(R.id.tv_publish).performClick()
        // peek leaves the started intent in place for the caller to take.
        waitFor { shadowOf(controller.get()).peekNextStartedActivity() != null }
        return controller
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 300 tries with 10 ms sleeps, about 3 s. On timeout it returns without error and leaves
     * the failure to the next step.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 300) {
            if (done()) return
            idle()
            Thread.sleep(10)
        }
    }
}
