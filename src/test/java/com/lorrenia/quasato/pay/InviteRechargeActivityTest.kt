/*
 * Starts InviteRechargeActivity with an invite user id and the automatic purchase flag, while the
 * local ApiServer answers /store with one product and an invite card. The test waits for the
 * card's texts and the single pay button, and checks that the store query carries both the invite
 * type and the user id. It then waits for the dialog the unpaid purchase opens and checks that no
 * /purchases request was made. The controller field keeps the activity so the @After step can take
 * it through pause, stop and destroy.
 */
package com.lorrenia.quasato.pay

import host.Screens
import android.content.Intent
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

/**
 * A friend's VIP invite (the invite recharge page, in the manifest; no first-commit page starts it) shows the
 * inviter's card and the products the API replacement offers for the invite; asked to buy at once, it buys the
 * first product, which the store here ends unpaid, and nothing goes to the server's purchase check.
 */
@RunWith(RobolectricTestRunner::class)
class InviteRechargeActivityTest {
    /**
     * Null until the test builds the activity. The safe calls in stop let a test that failed
     * before building it still stop the server.
     */
    private var controller: ActivityController<InviteRechargeActivity>? = null

    @Before
    fun start() {
        ApiServer.start()
        // Reset after start clears answers and received requests left over from an earlier test.
        ApiServer.reset()
    }

    @After
    fun stop() {
        // The lifecycle is run down in order: pause, then stop, then destroy.
        controller?.pause()?.stop()?.destroy()
        ApiServer.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        // At most 300 rounds of idling plus a 10 ms sleep, roughly three seconds. On timeout it
        // returns silently, leaving the assertions that follow to report the failure.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Collects the text of shown TextViews depth-first, in child order. isShown requires the view
     * and all its ancestors to be visible, so hidden texts drop out. Buttons extend TextView, so
     * their labels are collected too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun anInviteShowsTheInvitersCardAndItsAutomaticPurchaseEndsUnpaid() {
        // The invite object fills the inviter's card. about_link is part of the answer but isn't
        // checked here.
        ApiServer.answer("GET", "/store", 200,
            """{"product_list":[{"sku":"vip_month","title":"1 month"}],"about_link":"https://example.com/vip",
               "invite":{"stage_name":"Ann","title":"Ann invites you to VIP","card_title":"VIP for friends"}}""")
        val app = RuntimeEnvironment.getApplication()
        // The shadow package manager records a package of this name as installed before the page
        // starts.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val intent = Intent(app, InviteRechargeActivity::class.java)
            .putExtra("vip_invite_user_id", "7").putExtra("recharge_auto", "true")
        controller = Robolectric.buildActivity(InviteRechargeActivity::class.java, intent).setup()
        val activity = controller!!.get()

        val name = activity.findViewById<TextView>(R.id.user_name)
        idleUntil { name.text.toString() == "Ann" }
        assertEquals("Ann", Screens.shownText(name))
        assertEquals("Ann invites you to VIP", activity.findViewById<TextView>(R.id.user_description).text.toString())
        assertEquals("VIP for friends", activity.findViewById<TextView>(R.id.card_title).text.toString())
        // Takes the first request whose path ends in /store. Its query, or an empty string if
        // there is none, is also the failure message.
        val request = ApiServer.received.first { it.path.endsWith("/store") }.query.orEmpty()
        assertTrue(request, request.contains("type=invite") && request.contains("vip_invite_user_id=7"))
        val buttons = activity.findViewById<LinearLayout>(R.id.pay_btn_container)
        // One product in the answer gives one child in the button container.
        idleUntil { buttons.childCount == 1 }
        // Empty texts from the button's views are dropped before comparing.
        assertEquals(listOf("1 month"), texts(buttons).filter { it.isNotEmpty() })

        // No tap is made: the automatic purchase alone must lead to this dialog.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's shown texts must include the user-cancelled purchase failure string.
        assertTrue(texts(dialog.window!!.decorView).contains(activity.getString(R.string.purchase_recharge_fail_user_canceled)))
        assertTrue(ApiServer.received.none { it.path.endsWith("/purchases") })
    }
}
