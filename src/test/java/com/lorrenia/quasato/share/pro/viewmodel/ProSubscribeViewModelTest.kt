package com.lorrenia.quasato.share.pro.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.android.billingclient.api.TestStore
import com.lorrenia.quasato.share.pro.bean.ProSubscribeInfoResult
import com.lorrenia.quasato.user.UserManager
import host.Screens.followScreens
import host.Screens.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/**
 * The Pro subscription's offers and purchase (the view model of the Pro pages, which are not built
 * yet): the offers come from the API replacement, each looked up in the store; a purchase through
 * the billing stand-in ends unpaid, nothing is reported to the server and Pro stays locked.
 */
@RunWith(RobolectricTestRunner::class)
class ProSubscribeViewModelTest {

    private val store = ViewModelStore()

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // The signed-in user outlives a test: this one starts with none (so no Pro user).
        UserManager.saveUser(null)
    }

    @After
    fun stop() {
        TestStore.paid = false
        store.clear()
        ApiServer.stop()
    }

    @Test
    fun theOffersListAndAPurchaseLeavesProLockedUnpaid() {
        // The store's purchase runs over the screen in front, which App follows for this test's application.
        followScreens()
        ApiServer.answer("GET", "/shop/pro/v2/store-info", 200, """{"sku_infos":[{"id":"pro_month","price":"$4.99","daily_price":"$0.16"}]}""")
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val root = screen.get().window.decorView
        val model = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ProSubscribeViewModel::class.java]
        var offers: ProSubscribeInfoResult? = null
        model.getProSubscribeInfo("start_full", {}, { offers = it }, { throw AssertionError(it) })
        waitFor(root) { offers != null }
        val offer = offers!!.skuInfoList!!.single()
        assertEquals("the store knows the offer", "pro_month", offer.googleSkuDetail?.productId)
        assertEquals("the store gives no price: the server's shows", "$4.99", offer.getShowPriceDescInfo().first)
        assertEquals("source=start_full", ApiServer.lastTo("/shop/pro/v2/store-info")!!.query)

        var failType: Int? = null
        model.purchaseSku("pro_month", "start_full", "sku", {}, { _, _, _ -> throw AssertionError("paid") }, { type, _, _ -> failType = type })
        waitFor(root) { failType != null }
        assertEquals("the store's refusal (user canceled)", 3, failType)
        assertNull(ApiServer.lastTo("/purchases"))
        assertFalse(UserManager.isPro())
        screen.pause().stop().destroy()
    }
}
