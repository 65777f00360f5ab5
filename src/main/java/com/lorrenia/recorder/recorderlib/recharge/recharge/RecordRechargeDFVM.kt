/*
 * Loads and prepares the data for a recharge screen, then runs purchases through one
 * PurchaseManager. fetch runs three HTTP requests on the context from c1_2.b(): the goods list, a
 * currency map and the user's bank info. It combines the results and checks the server error code.
 * It then asks the manager for SKU details and merges them with the goods into PurchaseGood items,
 * which go to the success callback. purchaseGood reuses the same lazily created manager and
 * replaces its listeners before each purchase. onCleared releases the manager.
 */
package com.lorrenia.recorder.recorderlib.recharge.recharge

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.k_2
import com.google.gson.JsonSyntaxException
import com.lorrenia.recorder.recorderlib.recharge.exchange.bean.RechargeUserBankBean
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.purchase.bean.PurchaseGood
import com.lorrenia.quasato.purchase.network.model.response.CurrencyResponse
import com.lorrenia.quasato.purchase.network.model.response.ProductResponse
import com.lorrenia.quasato.purchase.pay.base.Product
import com.lorrenia.quasato.purchase.pay.manager.PurchaseManager
import com.lorrenia.quasato.purchase.pay.manager.formatPriceText
import com.lorrenia.quasato.purchase.pay.manager.getPriceAmountMicros
import com.lorrenia.quasato.purchase.pay.manager.getPurchasePriceText
import com.lorrenia.quasato.shared.resource.R
import appconfig.AppConfig
import appinfo.AppInfo
import tracking.IntentFactory
import kotlinx.coroutines.c1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * 充值页面
 * 获取充值相关数据
 */
class RecordRechargeDFVM : BaseViewModel() {
    /**
     * Lazy, so the manager is built on first use and shared by fetch, purchaseGood and onCleared.
     */
    private val purchaseManagerLazy = lazy { createPurchaseManager() }

    /**
     * 格式化商品列表
     */
    private fun formatGoods(
        goodsList: List<ProductResponse.DataBean.GoodsBean>,// 商品列表
        skuDetailsList: List<k_2>,// 查询到的 sku 信息
        currencyResponse: CurrencyResponse,// 货币比例
        block: (List<PurchaseGood>) -> Unit,// 格式化后的商品列表
    ) {
        // Runs in viewModelScope, so the block is never called if the scope is already cancelled.
        viewModelScope.launch {
            val resList = arrayListOf<PurchaseGood>()
            // The result keeps the order of goodsList. A good with no SKU whose b() equals its
            // product is dropped. Only the first matching SKU is used, because of the break.
            goodsList.forEach { buyGood ->
                for (skuDetail in skuDetailsList) {
                    // 找到对应的sku信息
                    if (buyGood.product == skuDetail.b()) {
                        // Example: diamonds 1100 with extra_diamonds 100 gives 1000 base diamonds
                        // and 100 gift diamonds. Gift diamonds are clamped to 0 when
                        // extra_diamonds is not positive.
                        val extraDiamonds = buyGood.diamonds - buyGood.extra_diamonds
                        val giftDiamonds = if (buyGood.extra_diamonds > 0) buyGood.extra_diamonds else 0
                        // True when there is no activity name, or when the name contains
                        // "FirstTimeCharge" in any case. PurchaseGood receives the negation.
                        val isFirstCharge = buyGood.activity_name.isNullOrEmpty() || buyGood.activity_name?.contains("FirstTimeCharge", true) == true
                        val purchasePrice = skuDetail.getPurchasePriceText()// 购买价格
                        // Looks up the formatted price text in the currency map and falls back to
                        // the text itself. The result is null when the map is null.
                        val priceCurrency = currencyResponse.data?.getOrDefault(skuDetail.formatPriceText(), skuDetail.formatPriceText())// 货币比例
                        // A missing micro amount is stored as 0.
                        val priceAmountMicros = skuDetail.getPriceAmountMicros() ?: 0L
                        resList.add(
                            PurchaseGood(
                                extraDiamonds,
                                giftDiamonds,
                                purchasePrice,
                                !isFirstCharge,
                                buyGood,
                                skuDetail,
                                buyGood.price,
                                priceCurrency,
                                priceAmountMicros
                            )
                        )
                        break
                    }
                }
            }
            // Called even when nothing matched, with an empty list.
            block(resList)
        }
    }


    /**
     * 获取充值数据
     */
    fun fetch(
        token: String,
        success: ((List<PurchaseGood>, RechargeUserBankBean) -> Unit),
        failure: ((Int, String) -> Unit)
    ) {
        // 商品列表获取
        val productRepo = object : SimpleRepo<SimpleRepo.Resp>() {}.apply {
            // The device ids are sent as empty strings when they are null.
            req = object : SimpleBaseRequest() {}.apply {
                url {
                    "${getBaseUrl()}/api/v3/list/goods"
                }
                params {
                    IntentFactory.instance.appsFlyerId().let {
                        "appsflyer_id" to (it ?: "")
                    }
                }
                params {
                    IntentFactory.instance.advertisingId().let {
                        "advertising_id" to (it ?: "")
                    }
                }
                params {
                    "device_token" to token
                }
            }
        }

        // 货币比例获取
        val currencyRepo = object : SimpleRepo<SimpleRepo.Resp>() {}.apply {
            req = object : SimpleBaseRequest() {}.apply {
                url {
                    "${getBaseUrl()}/api/v3/currency"
                }
            }
        }

        // 获取用户银行账户信息
        val userBankRepo = object : SimpleRepo<SimpleRepo.Resp>() {}.apply {
            // This URL is relative and carries placeholders. Unlike the other two requests, it
            // does not use getBaseUrl.
            req = object : SimpleBaseRequest() {}.apply {
                url {
                    "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/money/get-user-bank"
                }
            }
        }
        // combine emits once every source has emitted. Each source emits exactly once, so onEach
        // runs once, with the list in request order. An exception in any source cancels the whole
        // chain and reaches the first catch.
        combine(
            flow {
                val json = productRepo.execute(productRepo.req)
                // A parse exception or a null parse result becomes a JsonSyntaxException, so
                // malformed bodies reach ErrorMapper like network errors.
                val response = runCatching {
                    Gsons.getGson().fromJson(json, ProductResponse::class.java)
                }.getOrNull() ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
                emit(response)
            }.flowOn(c1_2.b()),
            flow {
                val json = currencyRepo.execute(currencyRepo.req)
                val response = runCatching {
                    Gsons.getGson().fromJson(json, CurrencyResponse::class.java)
                }.getOrNull() ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
                emit(response)
            }.flowOn(c1_2.b()),
            flow {
                val json = userBankRepo.execute(userBankRepo.req)
                val response = runCatching {
                    Gsons.getGson().fromJson(json, RechargeUserBankBean::class.java)
                }.getOrNull() ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
                emit(response)
            }.flowOn(c1_2.b())
        ) { t1, t2, t3 ->
            listOf(t1, t2, t3)
        }.catch { e ->
            val info = ErrorMapper.mapError(e)
            // An error mapped to code "-3" is treated as a cancellation, and no failure callback
            // is made.
            if (info.first == "-3") {
                RspResult.Cancel()
                return@catch
            }
            val result = RspResult.Failure<List<Any?>>(info)
            // A non-numeric mapped code is reported as 0.
            failure(result.p.first.toIntOrNull() ?: 0, result.p.second)
        }.onEach { list ->
            val t1 = list[0] as ProductResponse
            val t2 = list[1] as CurrencyResponse
            val t3 = list[2] as RechargeUserBankBean
            val (productResponse, currencyResponse, userBank) = RspResult.Success(Triple(t1, t2, t3)).value
            // Any non-zero dm_error stops processing. Code 10511 uses the local string AZ instead
            // of the server message.
            if (productResponse.dm_error != 0) {
                if (productResponse.dm_error == 10511) {
                    failure(productResponse.dm_error, ResourceUtils.getString(R.string.AZ))
                } else {
                    failure(productResponse.dm_error, productResponse.error_msg)
                }
                return@onEach
            }
            val goodsList = productResponse.data?.goods
            // 获取后台商品信息
            if (goodsList != null) {
                val productList = goodsList.map { goods ->
                    goods.product
                }
                // 格式化
                getPurchaseManager().queryProducts(productList, object : PurchaseManager.FormatListener {
                    override fun onFail(errorCode: Int) {
                        failure(errorCode, ResourceUtils.getString(R.string.GZ))
                    }

                    override fun onSkuDetails(skuDetailsList: List<k_2>) {
                        formatGoods(goodsList, skuDetailsList, currencyResponse) { list ->
                            // 成功回调
                            success(list, userBank)
                        }
                    }
                })
            }
        }.catch { e ->
            val info = ErrorMapper.mapError(e)
            // This second catch handles exceptions thrown inside onEach, including failed casts or
            // a throwing callback, with the same "-3" and code rules.
            if (info.first == "-3") {
                RspResult.Cancel()
                return@catch
            }
            val result = RspResult.Failure<List<Any?>>(info)
            failure(result.p.first.toIntOrNull() ?: 0, result.p.second)
        }.onCompletion {
            // Runs after success, failure or cancellation alike.
            RspResult.Complete<List<Any?>?>()
        }.launchIn(viewModelScope).start()
    }

    /**
     * 获取支付管理器
     */
    private fun getPurchaseManager(): PurchaseManager {
        return purchaseManagerLazy.value
    }

    /**
     * 支付
     */
    fun purchaseGood(
        data: PurchaseGood,
        success: () -> Unit,
        failure: (Int, String) -> Unit
    ) {
        // The listeners are overwritten on every call, so only the latest callbacks receive
        // results. If the good has no product id, the method returns before purchase, but only
        // after the listeners have been set, and no callback fires.
        getPurchaseManager().apply {
            setSource("record_goods_gold_purchase")
            setFailureListener(object : PurchaseManager.FailureListener {
                override fun onError(errorCode: Int, message: String?) {
                    failure(errorCode, message ?: "")
                }

                // A cancelled purchase invokes neither success nor failure.
                override fun onCancel(product: Product) {
                }
            })
            setResultListener(object : PurchaseManager.ResultListener {
                override fun onError(errorCode: Int, message: String?) {
                    failure(errorCode, message ?: "")
                }

                override fun onCancel(product: Product) {
                }

                // The chips value is ignored, and the caller only learns that the purchase
                // succeeded.
                override fun onSuccess(product: Product, chips: Long) {
                    success()
                }
            })
        }.purchase(
            Product(
                data.bean.product ?: return,// 商品id
                data.purchasePrice,// 购买价格
                data.product?.formatPriceText() ?: "",// 商品价格
                data.bean.activity_name,
                data.bean.activity_tag
            )
        )
    }

    /**
     * 退出页面后销毁资源
     */
    override fun onCleared() {
        super.onCleared()
        // Calling getPurchaseManager here creates a manager even if none was used, then releases
        // it.
        getPurchaseManager().release()
    }

    /**
     * A non-empty server URL from the app settings overrides the configured payUrl.
     */
    private fun getBaseUrl(): String {
        val serverUrl = AppConfig.AppSettings.serverUrl()
        return if (serverUrl.isEmpty()) {
            AppInfo.instance.config().payUrl
        } else {
            serverUrl
        }
    }

    companion object {
        // 创建管理器
        private fun createPurchaseManager(): PurchaseManager {
            // Each view model instance gets its own manager.
            return PurchaseManager()
        }
    }
}
