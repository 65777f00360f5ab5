package com.lorrenia.quasato.share.pro.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import bus.EventBus
import com.android.billingclient.api.TestStore
import com.melodi.android.melodi.R
import com.lorrenia.quasato.user.UserManager
import event.SubscribeStatusEvent
import host.Hosts
import host.Requests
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
 * The Pro subscription page as a recording page opens it (with its `pro_subscribe_source` and a
 * result asked for): the half page lists the offers from the API replacement; a purchase through
 * the billing stand-in is refused, the page says so and stays, and Pro stays locked.
 */
@RunWith(RobolectricTestRunner::class)
class ProSubscribeActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // The signed-in user outlives a test: this one starts with none (so no Pro user).
        UserManager.saveUser(null)
    }

    @After
    fun stop() {
        Hosts.endAll()
        TestStore.paid = false
        ApiServer.stop()
    }

    @Test
    fun theOffersListAndAPurchaseIsRefusedUnpaid() {
        // The store's purchase runs over the screen in front, which App follows for this test's application.
        followScreens()
        ApiServer.answer("GET", "/shop/pro/v2/store-info", 200,
            """{"main_title":"Go Pro","sku_infos":[{"id":"pro_month","price":"$4.99"},{"id":"pro_year","price":"$29.99"}]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), ProSubscribeActivity::class.java)
            .putExtra("pro_subscribe_source", "record_effect")
            .putExtra("key_result_is_set", true)
        val controller = Hosts.keep(Robolectric.buildActivity(ProSubscribeActivity::class.java, intent).setup())
        val page = controller.get()
        val root = page.window.decorView
        val offers = page.findViewById<RecyclerView>(R.id.pro_subscribe_sku_list)
        waitFor(root) { (offers.adapter?.itemCount ?: 0) == 2 }
        assertTrue(Requests.asked("/shop/pro/v2/store-info", "source=record_effect"))

        val events = mutableListOf<SubscribeStatusEvent>()
        val watch = EventBus.getDefault().toObservable(SubscribeStatusEvent::class.java).subscribe { events.add(it) }
        page.findViewById<View>(R.id.pro_subscribe_continue_container).performClick()
        waitFor(root) { events.isNotEmpty() }
        watch.dispose()
        assertFalse("refused", events.single().isSuccess())
        assertEquals("by the store (user canceled)", ResourceUtils.getString(1), events.single().errorMsg)
        assertEquals("the page tells the store's message", ResourceUtils.getString(1), ShadowToast.getTextOfLatestToast())
        assertEquals("record_effect", events.single().source)
        assertEquals(View.GONE, page.findViewById<View>(R.id.buy_loading_view).visibility)
        assertFalse("the page stays for another try", page.isFinishing)
        assertNull(ApiServer.lastTo("/purchases"))
        assertFalse(UserManager.isPro())
    }
}
