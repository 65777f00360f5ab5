package com.lorrenia.quasato.purchase.activity.google

import host.Screens
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.TestStore
import com.melodi.android.melodi.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import host.Screens.followScreens
import host.Screens.waitFor
import server.ApiServer

/**
 * The coin recharge page (manifest entry; no first-commit page starts it) lists the products that the
 * API replacement sells this device, as the store knows them; a product bought ends unpaid with the
 * store's refusal and its retry prompt, and nothing goes to the server's order check; once a test's own
 * call makes the store pay, the purchase goes to the order check and the page shows the coins it answers.
 */
@RunWith(RobolectricTestRunner::class)
class GooglePurchaseActivityTest {

    private var controller: ActivityController<GooglePurchaseActivity>? = null

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        TestStore.paid = false
        controller?.pause()?.stop()?.destroy()
        ApiServer.stop()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theProductsListAndAPurchaseStaysUnpaidUntilTheStorePays() {
        // The store's purchase runs over the screen in front, which App follows for this test's application.
        followScreens()
        ApiServer.answer("GET", "/money/charge-product", 200,
            """{"dm_error":0,"data":{"goods":[{"product":"coins_100","diamonds":110,"extra_diamonds":10,"price":0.99},
               {"product":"coins_500","diamonds":500,"extra_diamonds":0,"price":4.99}]}}""")
        controller = Robolectric.buildActivity(GooglePurchaseActivity::class.java).setup()
        val page = controller!!.get()
        val root = page.window.decorView
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor(root) { list.childCount == 2 }
        assertEquals(listOf("100", "+10 " + page.getString(R.string.purchase_bonus)), texts(list.getChildAt(0)).take(2))
        assertTrue(ApiServer.lastTo("/money/charge-product")!!.query.orEmpty().contains("device_id="))

        // The store here takes no payment: the purchase ends with the retry prompt, unpaid.
        list.getChildAt(0).performClick()
        val retry = page.getString(R.string.purchase_failed_retry)
        waitFor(root) { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(retry) } == true }
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(texts(prompt.window!!.decorView).contains(retry))
        // The store's own refusal (user canceled, code 1), not a purchase that never reached it.
        assertEquals(page.getString(R.string.purchase_error_code, 1) + "-", ShadowToast.getTextOfLatestToast())
        assertNull(ApiServer.lastTo("/money/google-order-check"))
        prompt.dismiss()

        // A test's own call makes the store pay: the purchase goes to the server's order check.
        TestStore.paid = true
        ApiServer.answer("POST", "/money/google-order-check", 200, """{"dm_error":0,"data":{"gold":110,"current_gold":310}}""")
        list.getChildAt(0).performClick()
        val balance = page.findViewById<TextView>(R.id.tv_balance)
        waitFor(root) { balance.text.toString() == "310" }
        assertEquals("310", Screens.shownText(balance))
        val check = ApiServer.lastTo("/money/google-order-check")!!.body
        assertTrue(check, check.contains("coins_100") && check.contains("test-signature"))
    }

    @Test
    fun anUntrustedDeviceIsToldWhyInsteadOfTheProducts() {
        ApiServer.answer("GET", "/money/charge-product", 200, """{"dm_error":4030010,"error_msg":"Recharge is paused on this device"}""")
        controller = Robolectric.buildActivity(GooglePurchaseActivity::class.java).setup()
        val page = controller!!.get()
        val notice = page.findViewById<TextView>(R.id.tv_dangerous_device_message)
        waitFor(page.window.decorView) { notice.isShown }
        assertEquals("Recharge is paused on this device", Screens.shownText(notice))
        assertEquals(View.GONE, page.findViewById<View>(R.id.lyt_products).visibility)
    }

    /** A paid purchase whose order check the server refuses shows the server's message and the retry prompt. */
    @Test
    fun aPaidPurchaseTheOrderCheckRefusesShowsTheServersMessage() {
        followScreens()
        ApiServer.answer("GET", "/money/charge-product", 200,
            """{"dm_error":0,"data":{"goods":[{"product":"coins_100","diamonds":110,"extra_diamonds":10,"price":0.99}]}}""")
        ApiServer.answer("POST", "/money/google-order-check", 403, """{"error":{"code":403,"message":"The order can't be checked now"}}""")
        controller = Robolectric.buildActivity(GooglePurchaseActivity::class.java).setup()
        val page = controller!!.get()
        val root = page.window.decorView
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor(root) { list.childCount == 1 }
        TestStore.paid = true
        list.getChildAt(0).performClick()
        val retry = page.getString(R.string.purchase_failed_retry)
        waitFor(root) { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(retry) } == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(retry))
        assertEquals("The order can't be checked now", ShadowToast.getTextOfLatestToast())
    }
}
