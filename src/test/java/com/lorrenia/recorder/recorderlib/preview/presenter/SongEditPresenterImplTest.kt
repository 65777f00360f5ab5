/*
 * Tests the presenter's template loading against the local ApiServer. Each test queues one canned
 * answer for the templates path, attaches the Page view, gives the presenter a take, calls
 * loadTemplates, and then pumps the main looper until the Page has recorded either a list or a
 * failure. Attaching comes first because the Page only learns what the presenter calls back on it.
 * Afterwards the server's received log is read to check the query the presenter sent for that
 * take's type.
 */
package com.lorrenia.recorder.recorderlib.preview.presenter

import android.os.Looper
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.general.bean.LatestTemplateBean
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import songedit.SongEditView

/**
 * The publish page's presenter (`SongEditPresenterImpl`; the page, `SongEditPublishPreFragment`, is out, so the test
 * stands as the page's view): its templates come from the API replacement, asked with the take's type ("chorus" for
 * a chorus invite), and the list is handed to the page; a failed request is told to the page and hands over no list.
 */
@RunWith(RobolectricTestRunner::class)
class SongEditPresenterImplTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own presenter
     * and Page.
     */
    private val presenter = SongEditPresenterImpl()
    private val page = Page()

    @Before
    fun startServer() {
        // The server must be running before a test queues answers, or the presenter's request
        // would have nothing to reach.
        ApiServer.start()
    }

    @After
    fun detach() {
        // This runs after every test, including one that failed. Resetting the server clears
        // queued answers and the received log, so nothing carries into the next test.
        presenter.destroy(false)
        ApiServer.reset()
    }

    @Test
    fun aChorusInvitesTemplatesAreAskedForAndHandedToThePage() {
        // The answer lists two templates, ids 0 and 12. The asserts expect them in the same order,
        // with id mapped to templateId and name to templateName.
        ApiServer.answer("GET", TEMPLATES, 200, """{"templates":[{"id":0,"name":"Plain"},{"id":12,"name":"Neon"}]}""")
        presenter.attachView(page)
        presenter.setRecordInfo(RalviRaInfo(type = 3))
        presenter.loadTemplates()
        // If onTemplatesLoaded never comes, waitFor just gives up and templates stays null, so the
        // assertEquals below is what fails.
        waitFor { page.templates != null }

        assertEquals(listOf(0L, 12L), page.templates?.map { it.templateId })
        assertEquals("Neon", page.templates?.get(1)?.templateName)
        // Only the last request whose path ends with the templates path is checked. Its query must
        // be exactly "type=chorus" for type 3.
        val asked = ApiServer.received.last { it.path.endsWith(TEMPLATES) }
        assertEquals("type=chorus", asked.query)
        assertNull(page.failure)
    }

    @Test
    fun aFailedTemplatesRequestIsToldAndHandsOverNoList() {
        // Status 500 with an empty JSON body, which the presenter must report as a load failure.
        ApiServer.answer("GET", TEMPLATES, 500, "{}")
        presenter.attachView(page)
        presenter.setRecordInfo(RalviRaInfo(type = 2))
        presenter.loadTemplates()
        waitFor { page.failure != null }

        assertTrue(page.failure is Exception)
        assertNull(page.templates)
        // For type 2 the query is an empty type value, exactly "type=".
        assertTrue(ApiServer.received.any { it.path.endsWith(TEMPLATES) && it.query == "type=" })
    }

    /**
     * Polls up to 500 times, about 5 s. Between checks it idles the main looper, so work queued on
     * the main thread such as presenter callbacks runs, and then sleeps 10 ms. On timeout it
     * returns quietly and leaves the failure to the asserts that follow.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Only onTemplatesLoaded and onTemplateLoadFailed record anything, into the two fields the
     * tests read. Every other view call is ignored.
     */
    private class Page : SongEditView {
        var templates: List<SMAudioTemplateBean>? = null
        var failure: Throwable? = null
        override fun getRalviRaInfo(): RalviRaInfo? = null
        override fun onLyricLoaded(lyric: LyricInfo, currentTime: Long) {}
        override fun hideLyric() {}
        override fun onLatencyResult(errorCode: Int) {}
        override fun onLatestTemplateLoaded(latestTemplateBean: LatestTemplateBean) {}
        /**
         * The latest list overwrites any earlier one. isOnlyRefresh and defaultTemplateId are not
         * kept.
         */
        override fun onTemplatesLoaded(list: List<SMAudioTemplateBean>, isOnlyRefresh: Boolean, defaultTemplateId: Long?) {
            templates = list
        }
        override fun onTemplateLoadFailed(throwable: Throwable?) {
            failure = throwable
        }
        override fun onTemplateApplyFailed(code: Int) {}
        override fun onProcessProgress(progress: Int) {}
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun closePage(needCloseParent: Boolean) {}
    }

    private companion object {
        /**
         * This path is matched against queued answers and against the end of each received path,
         * so any base path prefix on requests does not affect the match.
         */
        const val TEMPLATES = "/recordings/mv/template"
    }
}
