/*
 * Robolectric tests that start `SongEditActivity` with a capture info holding a registered vocal
 * file and 7 sung sentences. Each test finds the publish fragment and its child voice page, taps
 * the AI voice entry, and reads the requests `ApiServer` received, the scores dialog, the voice
 * page's `recordInfo` and the tips bubble. `signIn` sets a user and an online network before each
 * test. The tests differ in the server's reply and in whether the AI voice is taken off again.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.recorder.recorderlib.preview.ui.SongEditActivity
import com.lorrenia.recorder.recorderlib.scoregrade.AiVoiceScoreDialogFragment
import com.melodi.android.melodi.R
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import server.ApiServer
import java.time.Duration

/**
 * The publish page's voice page, shown by the page on its host (`SongEditActivity`): its AI voice entry has the take's
 * vocal processed and uploaded and the server make its AI voice; the scores seen, the AI voice is on the take and the
 * page's AI tuner bubble (`AiDelegate`) comes after its wait.
 */
@RunWith(RobolectricTestRunner::class)
class SongEditPublishPreVoiceFragmentTest {

    /**
     * Holds the vocal file and the capture info's files directory.
     */
    @get:Rule
    val dir = TemporaryFolder()

    @Before
    fun signIn() {
        ApiServer.start()
        // An empty 200 reply for the effects route, so that request the page makes gets an answer.
        ApiServer.answer("GET", "/audio/effects-all", 200, "{}")
        // A signed-in user id for the upload and AI voice requests.
        UserManager.saveUser(UserModel().apply { userID = "846" })
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network the internet capability, so a `ConnectivityManager` check finds
        // the device online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    @After
    fun end() {
        Hosts.endAll()
        UserManager.saveUser(null)
        // Clears the user and the server answers, so each test sets its own.
        ApiServer.reset()
    }

    @Test
    fun theAiVoiceMadeByTheServerIsPutOnTheTakeAndThePagesTunerBubbleFollows() {
        // A successful AI voice reply with a score of 93; the test later finds 93 on the take.
        ApiServer.answer("POST", "/recordings/ai-voice-info", 200, """{"status":2,"ai_score":93,"ai_grade":5}""")
        val page = openPage()
        val voice = voicePage(page)!!

        // The entry starts processing, upload and the AI voice request, and the scores dialog
        // opens when they are done.
        voice.requireView().findViewById<View>(R.id.layout_ai_voice).performClick()
        Screens.waitFor(page.requireView()) { scores(voice) != null }
        // the AI voice is asked of the uploaded vocal's link, with the take's sung sentences
        assertTrue(ApiServer.received.any { it.path.endsWith("/recordings/ai-voice-info") && it.body.contains("/files/") && it.body.contains("\"user_sentences\":7") })
        // No tips bubble while the scores dialog is up.
        assertNull(page.requireView().findViewById(R.id.tips_container))

        // Dismissing the scores is what lets the AI voice go onto the take.
        scores(voice)!!.dismiss()
        Screens.idleUntil { voice.recordInfo?.isAiRecord == true }
        assertEquals(93, voice.recordInfo?.scoreModel?.aiScore)
        // The `layout_cut` view dims to 0.3 while the AI voice is on; the second test sees it back
        // at 1 once the voice is off.
        assertEquals(0.3f, voice.requireView().findViewById<View>(R.id.layout_cut).alpha)
        // This test sees the bubble after 15 s of looper time, and the second test finds none
        // after 5 s, so its wait falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertNotNull(page.requireView().findViewById(R.id.tips_container))
    }

    @Test
    fun anAiVoiceTakenOffAfterFiveSecondsAsksAtOnceWhatWasWrong() {
        ApiServer.answer("POST", "/recordings/ai-voice-info", 200, """{"status":2,"ai_score":93,"ai_grade":5}""")
        val page = openPage()
        val voice = voicePage(page)!!
        val entry = voice.requireView().findViewById<View>(R.id.layout_ai_voice)
        entry.performClick()
        Screens.waitFor(page.requireView()) { scores(voice) != null }
        // Dismissed, so the AI voice goes on before it is taken off.
        scores(voice)!!.dismiss()
        Screens.idleUntil { voice.recordInfo?.isAiRecord == true }

        // Five seconds of looper time, shorter than the bubble's wait, so the bubble is still
        // absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(page.requireView().findViewById(R.id.tips_container))
        // A second tap on the same entry takes the AI voice off.
        entry.performClick()
        // With the voice taken off after 5 s, the bubble comes up without the rest of its wait.
        Screens.idleUntil { page.requireView().findViewById<View>(R.id.tips_container) != null }
        assertNotNull(page.requireView().findViewById(R.id.tips_container))
        // The take is no longer marked as an AI record.
        assertEquals(false, voice.recordInfo?.isAiRecord)
        assertEquals(1f, voice.requireView().findViewById<View>(R.id.layout_cut).alpha)
    }

    @Test
    fun anAiVoiceTheServerRefusesIsToldAndLeavesTheTakeAsItWas() {
        // A 403 whose error message is the text expected in the toast.
        ApiServer.answer("POST", "/recordings/ai-voice-info", 403, """{"error":{"code":4031,"message":"No AI voice left today"}}""")
        val page = openPage()
        val voice = voicePage(page)!!

        voice.requireView().findViewById<View>(R.id.layout_ai_voice).performClick()
        Screens.waitFor(page.requireView()) { ShadowToast.getTextOfLatestToast() == "No AI voice left today" }
        assertEquals("No AI voice left today", ShadowToast.getTextOfLatestToast())
        // The loading flag is cleared after the refusal, not left on.
        assertEquals(false, voice.liveViewModel.aiVoiceLoading().value)
        // The take keeps its non-AI state.
        assertEquals(false, voice.recordInfo?.isAiRecord)
        // No scores dialog opened.
        assertNull(scores(voice))
    }

    private fun openPage(): SongEditPublishPreFragment {
        // Sixteen zero bytes make a real file; `ShadowMediaPlayer` supplies its playback info.
        val vocal = dir.newFile("vocal.m4a").apply { writeBytes(ByteArray(16)) }.absolutePath
        // Without registered info, Robolectric's player fails on the path; this entry gives it a
        // 5000 ms duration and a 0 ms delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vocal), ShadowMediaPlayer.MediaInfo(5000, 0))
        // `filesDir` points at the temporary folder, so files the page writes stay inside it.
        val info = RalviRaInfo(filesDir = dir.root.absolutePath).apply {
            audioInfo.audioVocal?.path = vocal
            // An end time of 60 000 ms, that is 60 s of vocal.
            audioInfo.audioVocal?.endTime = 60_000L
            // Seven sentences; the AI voice request must carry them as `"user_sentences":7`.
            scoreModel.userSentences = 7
        }
        // The capture info travels under `extra_capture_info`.
        val intent = Intent(RuntimeEnvironment.getApplication(), SongEditActivity::class.java).putExtra("extra_capture_info", info)
        // Kept with `Hosts`, so `end` tears it down through `Hosts.endAll`.
        val host = Hosts.keep(Robolectric.buildActivity(SongEditActivity::class.java, intent).setup())
        // `single()` and the cast fail if the host holds any fragment other than the publish page.
        val page = host.get().supportFragmentManager.fragments.single() as SongEditPublishPreFragment
        // The voice page is a child of the publish page and is added later, so the test waits
        // until its view exists.
        Screens.waitFor(page.requireView()) { voicePage(page)?.view != null }
        return page
    }

    /**
     * Null until the publish page has added its voice child.
     */
    private fun voicePage(page: SongEditPublishPreFragment) =
        page.childFragmentManager.fragments.filterIsInstance<SongEditPublishPreVoiceFragment>().firstOrNull()

    /**
     * Null while no scores dialog is among the voice page's children.
     */
    private fun scores(voice: SongEditPublishPreVoiceFragment) =
        voice.childFragmentManager.fragments.filterIsInstance<AiVoiceScoreDialogFragment>().firstOrNull()
}
