/*
 * Robolectric tests that cache a default template and one served template in
 * `RecordTemplateManager`, add the template fragment to a plain host, and set the template view
 * model's loaded value. They wait for both rows, then tap the second row and read the
 * activity-scoped view models' template values. The first test checks the stored file and the
 * request count. The second leaves the package unanswered and checks that the pick falls back to
 * id 0, a toast is shown and no file is written.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditPublishPreViewModel
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditTemplateViewModel
import com.lorrenia.recorder.recorderlib.utils.RecordTemplateManager
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.io.File

/**
 * The publish page's template page (`SongEditPublishPreTemplateFragment`; the publish page that holds it is not built): it lists the
 * templates the page hands over (`RecordTemplateManager`, then the shared view model's list event) with the default one applied; a
 * picked template is downloaded once and applied to the take, and one whose download fails falls back to the picked default.
 */
@RunWith(RobolectricTestRunner::class)
class SongEditPublishPreTemplateFragmentTest {

    /**
     * Nullable, so `end` tears down only a host that `showListed` built.
     */
    private var host: ActivityController<FragmentActivity>? = null

    @Before
    fun startServer() {
        ApiServer.start()
        // Clears answers from an earlier test, so an unanswered path here stays unanswered.
        ApiServer.reset()
    }

    @After
    fun end() {
        host?.pause()?.stop()?.destroy()
        // Empties the shared cache, so the next test lists only what its own `showListed` puts in.
        RecordTemplateManager.cacheTemplates(emptyList())
        ApiServer.stop()
    }

    /** Shows the page on a plain host with the default template and [template] handed over, until both are listed. */
    private fun showListed(template: SMAudioTemplateBean): Pair<FragmentActivity, RecyclerView> {
        // Id 0, marked local, is the default in the first row; the template under test is in the
        // second row.
        RecordTemplateManager.cacheTemplates(listOf(SMAudioTemplateBean(templateId = 0L, isLocalData = true), template))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host = controller
        val activity = controller.get()
        // A fresh `RalviRaInfo`, so no take data from another test reaches the page.
        val page = SongEditPublishPreTemplateFragment.newInstance(RalviRaInfo(), false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The page's list is awaited only after this value is set on the activity-scoped template
        // view model.
        ViewModelProvider(activity)[SongEditTemplateViewModel::class.java].getTemplateLoaded().setValue(Pair(false, 0L))
        // The page's root view is the list itself.
        val list = page.requireView() as RecyclerView
        // Two children, one for each cached template.
        Screens.waitFor(list) { list.childCount == 2 }
        return activity to list
    }

    /**
     * Parsed with Gson from the wire field names, so `id`, `tpl_url` and `android_version` fill
     * the bean as a server reply would. `ApiServer.start()` supplies the URL base.
     */
    private fun template(id: Long, path: String): SMAudioTemplateBean = Gson().fromJson(
        "{\"id\":$id,\"name\":\"Neon\",\"tpl_url\":\"${ApiServer.start()}$path\",\"android_version\":\"3\"}",
        SMAudioTemplateBean::class.java
    )

    @Test
    fun aPickedTemplateIsDownloadedOnceAndAppliedToTheTake() {
        // Only this path gets an answer; the second test leaves its own path unanswered.
        ApiServer.answer("GET", "/tpl/r45-neon.pag", 200, "PAG-NEON")
        val (activity, list) = showListed(template(4507L, "/tpl/r45-neon.pag"))
        val shown = ViewModelProvider(activity)[SongEditPublishPreViewModel::class.java].templateShowData()
        assertEquals(0L, shown.value!!.template.templateId)
        // Before any tap, the default template with id 0 is already shown and applied.
        assertTrue(shown.value!!.applyTemplate)

        // Child 1 is the served template, id 4507.
        list.getChildAt(1).performClick()
        // Waits until the shown value names 4507 and is applied. The download has to finish before
        // that.
        Screens.waitFor(list) { shown.value?.template?.templateId == 4507L && shown.value?.applyTemplate == true }

        assertTrue(shown.value!!.applyTemplate)
        assertEquals(2, shown.value!!.downloadState)
        assertEquals(4507L, ViewModelProvider(activity)[SongEditPublishPreFrgVM::class.java].templateLiveData.value!!.templateId)
        // The stored name joins the id and `android_version` with an underscore: 4507 and "3" give
        // `record_templates/4507_3`, holding the served body.
        assertEquals("PAG-NEON", File(AppContextHolder.context().filesDir, "record_templates/4507_3").readText())
        // Counts the requests that reached the package path, so a second download of the same
        // template fails the test.
        assertEquals(1, ApiServer.received.count { it.path.endsWith("/tpl/r45-neon.pag") })
    }

    @Test
    fun aTemplateWhoseDownloadFailsIsToldAndTheDefaultIsPickedAgain() {
        // No answer exists for `r45-missing.pag`, so this template's download cannot succeed.
        val (activity, list) = showListed(template(4508L, "/tpl/r45-missing.pag"))
        val picked = ViewModelProvider(activity)[SongEditPublishPreFrgVM::class.java].templateLiveData

        list.getChildAt(1).performClick()
        // Read right after the tap, before waiting: the pick moves to 4508 at once, ahead of the
        // download's outcome.
        assertEquals(4508L, picked.value!!.templateId)
        // After the failure, the pick goes back to the default, id 0.
        Screens.waitFor(list) { picked.value?.templateId == 0L }

        assertEquals(0L, picked.value!!.templateId)
        assertEquals("Template download failed", ShadowToast.getTextOfLatestToast())
        // A failed download leaves no file under `4508_3`.
        assertTrue(!File(AppContextHolder.context().filesDir, "record_templates/4508_3").exists())
    }
}
