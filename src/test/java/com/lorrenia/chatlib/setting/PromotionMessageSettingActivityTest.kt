/*
 * Opens the promotion message settings through CommunityRouter's deeplink, checks that the started
 * intent resolves to PromotionMessageSettingActivity, and then drives that intent with
 * Robolectric. The GET and POST answers are stubbed on the same path. Ticking one kind's checkbox
 * must POST the whole list, with only that kind changed.
 */
package com.lorrenia.chatlib.setting

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import host.Screens.find
import host.Screens.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.CommunityRouter
import server.ApiServer

/**
 * The promotion messages' settings, opened by the silent-message tip's link: the kinds load from the API replacement,
 * and a kind switched off is saved there with the others.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionMessageSettingActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    /**
     * Only the server is stopped here; the activity is destroyed in the test's finally block.
     */
    @After
    fun stop() = ApiServer.stop()

    @Test
    fun aKindSwitchedOffIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        // Both kinds start unchosen; GET and POST share one path and are told apart by method.
        ApiServer.answer("GET", "/chat/promotion-message/settings", 200,
            """[{"title":"Events","chosen":false},{"title":"Offers","chosen":false}]""")
        ApiServer.answer("POST", "/chat/promotion-message/settings", 200, "{}")
        assertTrue(DeeplinkRouter.open(app, CommunityRouter.promotionMessageSettingDeeplink()))
        // nextStartedActivity takes the intent the router started, so the activity is built from
        // exactly what the deeplink produced.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PromotionMessageSettingActivity::class.java.name, started.resolveActivity(app.packageManager).className)
        val controller = Robolectric.buildActivity(PromotionMessageSettingActivity::class.java, started).setup()
        try {
            val root = controller.get().window.decorView
            val list = root.findViewById<RecyclerView>(R.id.W0)
            waitFor(root) { list.adapter!!.itemCount == 2 }
            // A manual measure and layout give the list real child views, which find needs to
            // locate a row by its text.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            // The parent of the text view is the row that also holds the checkbox.
            val offers = find(list, "Offers").parent as android.view.View
            offers.findViewById<CheckBox>(R.id.n1).performClick()
            // The load was a GET on this path, so a last request with method POST means the save
            // has arrived.
            waitFor(root) { ApiServer.lastTo("/chat/promotion-message/settings")?.method == "POST" }
            val body = ApiServer.lastTo("/chat/promotion-message/settings")!!.body
            // Both kinds are in the body: Offers is now true and Events is still false.
            assertTrue(body, body.contains("""{"title":"Offers","chosen":true}""") && body.contains("""{"title":"Events","chosen":false}"""))
        } finally {
            // Runs even when an assertion fails, so the activity does not outlive the test.
            controller.pause().stop().destroy()
        }
    }
}
