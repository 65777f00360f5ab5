package com.lorrenia.ktvlib.game.viewmodel

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/**
 * A game room's report (ReportViewModel.reportGame) goes to the report API as a game report (type 5) with the text the
 * user gave, and the user is told it was sent.
 */
@RunWith(RobolectricTestRunner::class)
class ReportViewModelTest {

    @After
    fun stop() {
        ApiServer.stop()
    }

    @Test
    fun aGameReportGoesToTheReportApi() {
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("POST", "/newreport", 200, "{\"code\":0}")

        ReportViewModel().reportGame("the game froze")
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getTextOfLatestToast() != null) break
            Thread.sleep(10)
        }

        val body = ApiServer.lastTo("/newreport")!!.body
        assertEquals("5", part(body, "report_type"))
        assertEquals("the game froze", part(body, "desc"))
        assertTrue(ShadowToast.getTextOfLatestToast() == "Common report success")
    }

    /** A multipart field's value in a request body. */
    private fun part(body: String, name: String): String? {
        val at = body.indexOf("name=\"$name\"")
        if (at < 0) return null
        val start = body.indexOf("\r\n\r\n", at) + 4
        return body.substring(start, body.indexOf("\r\n", start))
    }
}
