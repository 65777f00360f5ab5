/*
 * Runs the Pro subscription screen's data work: it loads store info from the server, attaches
 * billing product details to each listed sku, starts purchases or restores, and reports each
 * resulting purchase back to the server. Loading goes getProSubscribeInfo, then a network flow on
 * IO, then JSON parsing, then loadSkuDetails, then a billing query, then successCall. Buying goes
 * purchaseSku, then a product query, then the purchase flow, then doNotifyServer for each
 * purchase, which updates the user's Pro flag and clears the cache directory before calling back.
 * All billing work shares one lazily created PurchaseManager, which onCleared releases. Errors
 * parsed to code "-3" are never reported to callers.
 */
package com.lorrenia.quasato.share.pro.viewmodel

import androidx.lifecycle.viewModelScope
import cache.CacheDirectoryProvider
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails as k_2
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.purchase.pay.base.PurchaseBean
import com.lorrenia.quasato.purchase.pay.manager.BillingManager
import com.lorrenia.quasato.purchase.pay.manager.PurchaseManager
import com.lorrenia.quasato.share.pro.bean.ProSubscribeInfoResult
import com.lorrenia.quasato.user.UserManager
import http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import resource.ResourceUtils

/**
 * pro会员订阅页面viewModel
 */
class ProSubscribeViewModel : BaseViewModel() {

    /**
     * Lazy, so no PurchaseManager exists until getPurchaseManager is first called; onCleared reads
     * it through the same accessor, so it creates one there if none was made earlier, then
     * releases it.
     */
    private val purchaseManagerLazy: Lazy<PurchaseManager> = lazy { PurchaseManager() }

    fun getProSubscribeInfo(
        subscribeScene: String,
        startCall: () -> Unit,
        successCall: (ProSubscribeInfoResult) -> Unit,
        failureCall: (msg: String?) -> Unit
    ) {
        // Runs synchronously on the caller's thread before the request is built, ahead of any
        // result callback.
        startCall()
        val repo = object : SimpleRepo<ProSubscribeInfoResult>() {}
        val request = object : SimpleBaseRequest() {}
        request.url {
            "/api/v17/android/{flavor}/{language}/phone/{density}/shop/pro/v2/store-info"
        }
        // The screen's scene is sent to the server as the "source" parameter.
        request.params {
            "source" to subscribeScene
        }
        repo.req = request
        flow {
            // A non-String result fails this cast, and the first catch below handles that like a
            // network error.
            val json = repo.execute(repo.req) as String
            // runCatching makes a Gson exception and a null parse result both end in one
            // JsonSyntaxException, so a bad body takes the same error path as a failed request.
            val response = runCatching { Gsons.getGson().fromJson(json, ProSubscribeInfoResult::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val error = ErrorMapper.parseError(e)
                // "-3" 表示取消，不提示错误
                if (error.first != "-3") {
                    // This catch sees only errors from the flow builder, because catch handles
                    // upstream failures. After it runs, the flow completes without emitting, so
                    // onEach and loadSkuDetails never run for that request.
                    failureCall(RspResult.Failure(error).p.second)
                }
            }
            .onEach { response ->
                val data = RspResult.Success(response).value as ProSubscribeInfoResult
                // flowOn affects only the upstream builder, so this step and the callbacks run in
                // viewModelScope's context. Anything thrown here reaches the second catch, not the
                // first.
                loadSkuDetails(data, successCall, failureCall)
            }
            .catch { e ->
                val error = ErrorMapper.parseError(e)
                // "-3" 表示取消，不提示错误
                if (error.first != "-3") {
                    // Covers failures in onEach, such as the cast above or an exception thrown
                    // synchronously by loadSkuDetails.
                    failureCall(RspResult.Failure(error).p.second)
                }
            }
            .onCompletion { }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * 查询谷歌商品详情，并且关联到当前对象中
     */
    fun loadSkuDetails(
        result: ProSubscribeInfoResult,
        successCall: (ProSubscribeInfoResult) -> Unit,
        failureCall: (msg: String?) -> Unit
    ) {
        // Null when skuInfoList is null. For ids ["a", "", null], the filter below keeps only "a",
        // so one Store is queried.
        val skuList = result.skuInfoList?.map { it.skuId }
        val storeList = mutableListOf<StoreListBean.Store>()
        skuList?.filter { !it.isNullOrEmpty() }?.forEach {
            val store = StoreListBean.Store()
            with(store) {
                sku = it
            }
            storeList.add(store)
        }
        // With no usable ids the result goes back unchanged and billing is never queried.
        if (storeList.isEmpty()) {
            successCall(result)
            return
        }
        getPurchaseManager().querySkuDetailsByStores(
            storeList,
            object : PurchaseManager.SkuDetailsListener {
                override fun onSkuDetailsLoaded(
                    productList: List<StoreListBean.Store>?,
                    skuDetailsList: MutableList<k_2>
                ) {
                    // Mutates the result in place. Every entry gets the product whose productId
                    // matches, and an unmatched entry is set to null, so a value from an earlier
                    // load is overwritten.
                    result.skuInfoList?.forEach { skuInfo ->
                        skuInfo.googleSkuDetail = skuDetailsList.find { skuInfo.skuId == it.productId }
                    }
                    successCall(result)
                }

                override fun onSkuDetailsError(code: Int) {
                    // The billing error code is used directly as a string resource id for the
                    // message.
                    failureCall(ResourceUtils.getString(code))
                }

            }
        )
    }

    /**
     * 上报服务端
     */
    private fun doNotifyServer(
        isSubscribe: Boolean,
        purchase: Purchase,
        offerId: String? = "",
        offerType: String? = "",
        buySuccessCall: (isSubscribe: Boolean, successMsg: String?, otherMsg: String?) -> Unit,
        buyFailureCall: (failType: Int, failMsg: String?, otherMsg: String?) -> Unit
    ) {
        val repo = object : SimpleRepo<PurchaseBean>() {}
        val request = object : SimpleBaseRequest() {}
        request.url {
            "/api/v17/android/{flavor}/{language}/phone/{density}/purchases"
        }
        request.reqMode {
            HttpMethod.POST
        }
        // joinToString uses its default ", " separator, so products ["a", "b"] are sent as "a, b";
        // the same string is passed as otherMsg in every callback below.
        request.params { "sku" to purchase.products.joinToString() }
        request.params { "offer_id" to (offerId ?: "") }
        request.params { "offer_type" to (offerType ?: "") }
        // A purchase without an orderId is reported with "0".
        request.params { "transaction_id" to (purchase.orderId ?: "0") }
        request.params { "receipt_data" to purchase.purchaseToken }
        request.params { "developerPayload" to purchase.developerPayload }
        repo.req = request
        flow {
            val json = repo.execute(repo.req) as String
            val response = runCatching { Gsons.getGson().fromJson(json, PurchaseBean::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                val error = ErrorMapper.parseError(e)
                // "-3" 表示取消，不提示错误
                if (error.first != "-3") {
                    // Failure to reach the server or to parse its reply gives failType 4 for a
                    // subscription and 6 for a restore, with the message resource chosen by the
                    // same flag.
                    buyFailureCall(
                        if (isSubscribe) 4 else 6,
                        ResourceUtils.getString(if (isSubscribe) 10005 else 10010),
                        purchase.products.joinToString()
                    )
                }
            }
            .onEach { response ->
                val data = RspResult.Success(response).value as PurchaseBean
                // Both handlers are empty, so the refresh is not awaited and its errors are
                // dropped. The branches below set isPro locally from this response instead.
                UserManager.fetchCurrentUser().subscribe({}, {})
                // A subscription counts only when isAutoRenew is 1. A subscription with any other
                // value matches neither branch, so neither callback is called.
                if (isSubscribe && data.isAutoRenew == 1) {
                    // 订阅成功
                    UserManager.userModel?.isPro = data.user?.isPro ?: false
                    // 删除缓存目录
                    val cacheDir = CacheDirectoryProvider.getCacheDirPath()
                    // The cache directory is deleted only if it exists.
                    if (FileUtils.isFileExists(cacheDir)) {
                        FileUtils.deleteFile(cacheDir)
                    }
                    buySuccessCall(
                        true,
                        ResourceUtils.getString(10004),
                        purchase.products.joinToString()
                    )
                } else if (isSubscribe.not()) {
                    // A restore succeeds only if the server reports the user as Pro. A null user
                    // or false gives failType 7.
                    if (data.user?.isPro == true) {
                        //恢复购买成功
                        // 删除缓存目录
                        val cacheDir = CacheDirectoryProvider.getCacheDirPath()
                        if (FileUtils.isFileExists(cacheDir)) {
                            FileUtils.deleteFile(cacheDir)
                        }
                        UserManager.userModel?.isPro = true
                        buySuccessCall(
                            false,
                            ResourceUtils.getString(10009),
                            purchase.products.joinToString()
                        )
                    } else {
                        buyFailureCall(
                            7,
                            ResourceUtils.getString(10010),
                            purchase.products.joinToString()
                        )
                    }
                }
            }
            .catch { e ->
                val error = ErrorMapper.parseError(e)
                // "-3" 表示取消，不提示错误
                if (error.first != "-3") {
                    buyFailureCall(
                        if (isSubscribe) 4 else 6,
                        ResourceUtils.getString(if (isSubscribe) 10005 else 10010),
                        purchase.products.joinToString()
                    )
                }
            }
            .onCompletion { }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * 恢复购买
     */
    fun restorePurchases(
        startCall: () -> Unit,
        successCall: (isSubscribe: Boolean, successMsg: String?, otherMsg: String?) -> Unit,
        failureCall: (failType: Int, failMsg: String?, otherMsg: String?) -> Unit
    ) {
        startCall()
        // Each onPurchase call reports that purchase as a restore with no offer arguments, so
        // empty strings are sent for offer_id and offer_type.
        getPurchaseManager().restore(object : BillingManager.BillingCallback {
            override fun onPurchase(purchase: Purchase) {
                // 上报服务器
                doNotifyServer(
                    isSubscribe = false,
                    purchase = purchase,
                    buySuccessCall = successCall,
                    buyFailureCall = failureCall
                )
            }

            override fun onFailure(errorMsg: String?) {
                // A null or empty billing message is replaced by resource 10010. failType 5
                // separates this from failures while reporting to the server, and otherMsg is
                // null.
                failureCall(
                    5, if (errorMsg.isNullOrEmpty()) ResourceUtils.getString(10010) else errorMsg, null
                )
            }
        })
    }

    /**
     * 订阅sku商品
     *
     * @param sku 商品对应的id
     * @param subscribeScene 那个场景进入的订阅
     * @param purchaseScene 具体点击的那个商品场景
     */
    fun purchaseSku(
        sku: String,
        subscribeScene: String?,
        purchaseScene: String?,
        startCall: () -> Unit,
        successCall: (isSubscribe: Boolean, successMsg: String?, otherMsg: String?) -> Unit,
        failureCall: (failType: Int, failMsg: String?, otherMsg: String?) -> Unit
    ) {
        // Called before the product query, so it runs even if the sku then fails to load.
        startCall()
        getPurchaseManager().querySkuDetails(
            skuIds = listOf(sku),
            listener = object : PurchaseManager.SkuDetailsListener {
                override fun onSkuDetailsLoaded(
                    productList: List<StoreListBean.Store>?,
                    skuDetailsList: MutableList<k_2>
                ) {
                    // The sku is looked up by productId in the returned list. If it is absent, the
                    // purchase is not started and failType 1 is reported.
                    val findSku = skuDetailsList.find { it.productId == sku }
                    if (findSku != null) {
                        getPurchaseManager().launchPurchaseFlow(
                            skuDetails = findSku,
                            listener = object : PurchaseManager.BuyCallback {
                                override fun onPurchases(purchases: List<Purchase>) {
                                    //上报google购买信息到服务器
                                    purchases.forEach {
                                        // Each purchase is reported on its own with isSubscribe
                                        // true. subscribeScene and purchaseScene fill the offerId
                                        // and offerType parameters by position.
                                        doNotifyServer(
                                            true,
                                            it,
                                            subscribeScene,
                                            purchaseScene,
                                            successCall,
                                            failureCall
                                        )
                                    }
                                }

                                override fun onPurchaseError(code: Int) {
                                    // Billing code 1 becomes failType 3 and any other code becomes
                                    // 2. The code is also used as the message's resource id, and
                                    // the requested sku is passed as otherMsg.
                                    failureCall(
                                        if (code == 1) 3 else 2,
                                        ResourceUtils.getString(code), sku
                                    )
                                }

                            },
                            subscribeScene
                        )
                    } else {
                        failureCall(
                            1,
                            ResourceUtils.getString(10008),
                            sku
                        )
                    }
                }

                // A query error gives the same failType 1 and message as a missing product, and
                // the billing code is not passed on.
                override fun onSkuDetailsError(code: Int) {
                    failureCall(
                        1,
                        ResourceUtils.getString(10008), sku
                    )
                }

            }
        )
    }

    /** [loadSkuDetails] under the name the Pro guide dialogs call, a failure's message never null. */
    fun loadSubscribeInfo(
        result: ProSubscribeInfoResult,
        successCall: (ProSubscribeInfoResult) -> Unit,
        failureCall: (String) -> Unit
    ) = loadSkuDetails(result, successCall) { failureCall(it.orEmpty()) }

    /**
     * [purchaseSku] of an offer, as the Pro guide dialogs start it: the offer's id and type are sent
     * with the purchase; a purchase the user cancelled (billing code 1, failType 3) goes to [cancelCall].
     */
    fun startSubscribe(
        skuId: String,
        offerId: String?,
        offerType: String?,
        cancelCall: () -> Unit,
        successCall: (Boolean, String, String?) -> Unit,
        failureCall: (Int, String, String?) -> Unit
    ) = purchaseSku(skuId, offerId, offerType, {}, { isSubscribe, message, sku ->
        successCall(isSubscribe, message.orEmpty(), sku)
    }) { failType, message, sku ->
        if (failType == 3) cancelCall() else failureCall(failType, message.orEmpty(), sku)
    }

    private fun getPurchaseManager(): PurchaseManager = purchaseManagerLazy.value

    /**
     * The superclass runs its clearing first, and then billing resources are released.
     */
    override fun onCleared() {
        super.onCleared()
        getPurchaseManager().release()
    }

    companion object
}
