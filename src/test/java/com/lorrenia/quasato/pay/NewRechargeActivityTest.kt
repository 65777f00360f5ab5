/*
 * Opens NewRechargeActivity from deep links that DeeplinkRouter resolves, while the local
 * ApiServer answers /store. Two tests check the listed products and that the link's source comes
 * back as the store query's type. The first of these also taps a product and gets the
 * user-cancelled dialog with no /purchases call. The third test sets TestStore.paid and answers
 * /purchases with a VIP user. It then checks that an already open CheckInActivity hides its
 * get-VIP row once the success dialog shows. stop restores the store flag, the hosted activities
 * and the saved user, so none of them carry into the next test.
 */
package com.lorrenia.quasato.pay

import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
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
import org.robolectric.shadows.ShadowDialog
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import host.Requests
import host.Hosts
import server.ApiServer
import com.android.billingclient.api.TestStore
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.checkIn.CheckInActivity
import com.lorrenia.quasato.user.model.UserModel

/**
 * The recharge link opens the VIP purchase page, which lists the products of the API
 * replacement's store; the store here takes no payment, so a tapped product ends unpaid and
 * nothing goes to the server's purchase check.
 */
@RunWith(RobolectricTestRunner::class)
class NewRechargeActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        // TestStore.paid is static and the third test sets it. Clearing it here keeps the other
        // tests on the unpaid path.
        TestStore.paid = false
        Hosts.endAll()
        // Clears the user that the third test saves.
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Up to 300 rounds of idling plus a 10 ms sleep, returning silently on timeout so the
        // later assertions report it.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theRechargeLinkListsTheStoresProductsAndAPurchaseEndsUnpaid() {
        ApiServer.answer("GET", "/store", 200,
            """{"product_list":[{"sku":"vip_month","title":"1 month"},{"sku":"vip_year","title":"1 year","description":"Best value"}]}""")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        // The router starts the page itself. nextStartedActivity takes back the intent it started,
        // and resolveActivity confirms that intent maps to NewRechargeActivity.
        DeeplinkRouter.open(app, "sm://recharge?source=profile")
        val link = shadowOf(app).nextStartedActivity
        assertEquals(NewRechargeActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        // The page is built from the router's own intent, so whatever the link carried reaches it.
        val activity = Hosts.keep(Robolectric.buildActivity(NewRechargeActivity::class.java, link).setup()).get()
        val buttons = activity.findViewById<LinearLayout>(R.id.pay_btn_container)
        idleUntil { buttons.childCount == 2 }
        // Texts come in view order: the first button's title, then the second button's title and
        // description.
        assertEquals(listOf("1 month", "1 year", "Best value"), texts(buttons).filter { it.isNotEmpty() })
        // source=profile in the link must come back as type=profile on the store request.
        assertTrue(ApiServer.received.any { it.path.endsWith("/store") && it.query.orEmpty().contains("type=profile") })

        // Taps the second product, the one at index 1.
        buttons.getChildAt(1).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains(activity.getString(R.string.purchase_recharge_fail_user_canceled)))
        assertTrue(ApiServer.received.none { it.path.endsWith("/purchases") })
    }

    /** The VIP page's own link (sm://vip/recharge, as the VIP upsells open it) opens the purchase page for its source. */
    @Test
    fun theVipRechargeLinkOpensThePurchasePageForItsSource() {
        ApiServer.answer("GET", "/store", 200, """{"product_list":[{"sku":"vip_month","title":"1 month"}]}""")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        // The link comes from DeepLinks for source family_task, which the store query must then
        // carry as its type.
        DeeplinkRouter.open(app, DeepLinks.getVipRechargeSourceUrl("family_task"))
        val link = shadowOf(app).nextStartedActivity
        assertEquals(NewRechargeActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        val activity = Hosts.keep(Robolectric.buildActivity(NewRechargeActivity::class.java, link).setup()).get()
        val buttons = activity.findViewById<LinearLayout>(R.id.pay_btn_container)
        idleUntil { buttons.childCount == 1 }
        assertEquals(listOf("1 month"), texts(buttons).filter { it.isNotEmpty() })
        assertTrue(Requests.asked("/store", "type=family_task"))
    }

    /** A paid purchase that the server's check makes VIP reaches the VIP pages: the open check-in page hides its get-VIP row. */
    @Test
    fun aPaidPurchaseTheServerMakesVipHidesTheCheckInPagesGetVipRow() {
        // A signed-in, non-tourist user whose id, 5, is the same as the one in the /purchases
        // answer below.
        UserManager.saveUser(UserModel().apply { userID = "5"; tourist = false })
        ApiServer.answer("GET", "/user/check-in", 200, """{"award_num":10,"have_checked_in":false,"award_list":[{"text":"Day 1"}]}""")
        ApiServer.answer("GET", "/store", 200, """{"product_list":[{"sku":"vip_month","title":"1 month"}]}""")
        // The purchase check answers with user 5 marked as VIP.
        ApiServer.answer("POST", "/purchases", 200, """{"user":{"id":"5","is_vip":true}}""")
        val checkIn = Hosts.keep(Robolectric.buildActivity(CheckInActivity::class.java).setup()).get()
        val getVip = checkIn.findViewById<View>(R.id.S2)
        assertEquals(View.VISIBLE, getVip.visibility)

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        DeeplinkRouter.open(app, "sm://recharge?source=profile")
        val link = shadowOf(app).nextStartedActivity
        val activity = Hosts.keep(Robolectric.buildActivity(NewRechargeActivity::class.java, link).setup()).get()
        val buttons = activity.findViewById<LinearLayout>(R.id.pay_btn_container)
        idleUntil { buttons.childCount == 1 }
        // Set after the buttons appear and before the tap, so this purchase is paid.
        TestStore.paid = true
        buttons.getChildAt(0).performClick()
        val success = activity.getString(R.string.txt_subcription_success)
        // Waits for a dialog whose shown texts include the subscription success string.
        idleUntil { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView).contains(success) } == true }
        // If no purchase request was made, the failure message lists every received path.
        assertTrue(ApiServer.received.map { it.path }.toString(), ApiServer.received.any { it.path.endsWith("/purchases") })
        // One more idle runs tasks posted after the dialog, so the VIP change reaches the check-in
        // page before its row is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, getVip.visibility)
    }
}
