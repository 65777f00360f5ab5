/*
 * Parses NewUserDiscountData from JSON and shows the dialog through its show on a
 * FragmentActivity. It checks that the subtitle's placeholders resolve to "Get 50% off now" with
 * exactly one red span over "50%". Pressing buy must publish one failed SubscribeStatusEvent with
 * source highdiscount_pop and show a resource-string toast. The dialog must stay added, nothing
 * may be posted to /purchases, and the user must not be Pro. Pressing close then shows a retention
 * dialog built from confirm_data, and its Leave button removes the popup and runs the close
 * callback.
 */
package com.lorrenia.quasato.share.pro.guide

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import bus.EventBus
import com.android.billingclient.api.TestStore
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.share.model.NewUserDiscountData
import com.lorrenia.quasato.user.UserManager
import com.melodi.android.melodi.R
import event.SubscribeStatusEvent
import host.Screens.find
import host.Screens.followScreens
import host.Screens.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import resource.ResourceUtils
import server.ApiServer

/**
 * The new user discount popup (no built file opens it: its data is the main popups' config, which no
 * file reads), shown by its own `show` with the config's data: its subtitle puts the discount into
 * its text in red; a purchase through the billing stand-in is refused and the popup stays; its close
 * asks first (the retention dialog), and the retention's cancel closes it.
 */
@RunWith(RobolectricTestRunner::class)
class NewUserDiscountDialogTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // The signed-in user outlives a test: this one starts with none (so no Pro user).
        UserManager.saveUser(null)
    }

    @After
    fun stop() {
        // Reset after each test so a paid value set anywhere does not make a later purchase
        // succeed.
        TestStore.paid = false
        ApiServer.stop()
    }

    @Test
    fun theOfferIsRefusedUnpaidAndTheCloseAsksFirst() {
        followScreens()
        // Traced by the assertions: subtitle's {replace_text1} becomes "{replace_text2} off",
        // whose {replace_text2} is filled from discount "50%", giving "Get 50% off now".
        val data = Gsons.getGson().fromJson(
            """{"title":"For you","subtitle":"Get {replace_text1} now","replace_text1":"{replace_text2} off",
               "discount":"50%","button":{"content":"Buy"},"sku_info":{"id":"pro_month"},
               "confirm_data":{"content":"Keep {replace_text1}?","replace_text1":"50%","keep_button":"Keep","cancel_button":"Leave"}}""",
            NewUserDiscountData::class.java
        )
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = controller.get()
        var closed = false
        // The !! asserts that show returned a dialog; the lambda only records that the close
        // callback ran.
        val dialog = NewUserDiscountDialog.show(page.supportFragmentManager, data) { closed = true }!!
        val root = page.window.decorView
        // The fragment's view is created on a later looper pass, so the test waits for it before
        // reading its children.
        waitFor(root) { dialog.view != null }
        val view = dialog.requireView()
        assertEquals("For you", view.findViewById<TextView>(R.id.tv_title).text.toString())
        val subtitle = view.findViewById<TextView>(R.id.tv_subtitle).text
        assertEquals("Get 50% off now", subtitle.toString())
        // single fails unless exactly one foreground span is pure Color.RED.
        val red = (subtitle as Spanned).getSpans(0, subtitle.length, ForegroundColorSpan::class.java)
            .single { it.foregroundColor == Color.RED }
        assertEquals("the discount is red", "50%", subtitle.subSequence(subtitle.getSpanStart(red), subtitle.getSpanEnd(red)).toString())

        val events = mutableListOf<SubscribeStatusEvent>()
        // The subscription is made before the click so the event is not missed.
        val watch = EventBus.getDefault().toObservable(SubscribeStatusEvent::class.java).subscribe { events.add(it) }
        view.findViewById<View>(R.id.btn_buy).performClick()
        waitFor(root) { events.isNotEmpty() }
        // Disposed after the first event so later events cannot break the single checks below.
        watch.dispose()
        assertFalse("refused", events.single().isSuccess())
        assertEquals("highdiscount_pop", events.single().source)
        assertEquals("the popup tells the store's message", ResourceUtils.getString(1), ShadowToast.getTextOfLatestToast())
        assertTrue("the popup stays", dialog.isAdded)
        // No request reached /purchases, so the refusal happened before any server call.
        assertNull(ApiServer.lastTo("/purchases"))
        assertFalse(UserManager.isPro())

        view.findViewById<View>(R.id.iv_close).performClick()
        // The retention dialog is the latest dialog once its window shows the resolved "Keep
        // 50%?".
        val retention = waitForText("Keep 50%?")
        assertTrue("the close asks first", dialog.isAdded)
        find(retention, "Leave").performClick()
        // Both must hold: the callback ran and the fragment was removed from its manager.
        waitFor(root) { closed && !dialog.isAdded }
        controller.pause().stop().destroy()
    }

    /**
     * Returns the decor view of the latest dialog once it contains the text; the final !! fails if
     * idleUntil returns before the text is found.
     */
    private fun waitForText(text: String): View {
        var found: View? = null
        host.Screens.idleUntil {
            found = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.takeIf { find(it, text) != null }
            found != null
        }
        return found!!
    }
}
