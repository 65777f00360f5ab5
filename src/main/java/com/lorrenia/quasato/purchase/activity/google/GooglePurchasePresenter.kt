/*
 * Loads the recharge screen's data and runs Google purchases through PurchaseManager. The product
 * list is built in two stages. First, a device id and a server product request pass through
 * mapProductResponse, which turns error codes into typed exceptions. Then the server goods ids are
 * queried as store SKU details, and only the goods with a matching SKU become adapter models in
 * productItems. The shared loading flag marks the SKU query, and store errors that arrive
 * meanwhile give no toast. Purchase callbacks toggle the view's loading state, and the manager is
 * disconnected when the view detaches.
 */
package com.lorrenia.quasato.purchase.activity.google

import android.app.Activity
import android.content.DialogInterface
import api.ApiManager
import callback.ResponseCallback
import com.android.billingclient.api.SkuDetails
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityDestroyed
import com.lorrenia.quasato.core.toolkit.showLong
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.purchase.R
import com.lorrenia.quasato.purchase.activity.base.throwable.GoogleDangerousDeviceException
import com.lorrenia.quasato.purchase.activity.base.throwable.GoogleDeviceLimitException
import com.lorrenia.quasato.purchase.network.model.response.ProductResponse
import com.lorrenia.quasato.purchase.pay.base.Product
import com.lorrenia.quasato.purchase.pay.manager.PurchaseManager
import com.lorrenia.quasato.shared.security.SecurityManager
import dialog.DialogHelper
import launcher.ActivityLauncher
import rx.Observable
import rx.ObservableSource
import rxutil.RxSchedulers

class GooglePurchasePresenter(val activity: Activity, private val toRechargeUrl: Boolean) :
    BasePurchasePresenter<GooglePurchaseView>(activity) {

    /**
     * Holds the adapter models; cleared at the start of loadProducts and filled by the SKU
     * callback.
     */
    val productItems: MutableList<Any> = mutableListOf()

    /**
     * True only while querySkuDetails is pending; it silences generic error toasts from the error
     * listener.
     */
    private var loading = false

    /**
     * Although lazy, it is created during construction because the init block below uses it.
     */
    private val purchaseManager by lazy { PurchaseManager() }

    init {
        purchaseManager.setErrorListener(object : PurchaseManager.ErrorListener {
            override fun onError(code: Int, msg: String?) {
                // 如果错误代码内部处理了, handleErrorCode返回true, 这里就不再处理
                if (handleErrorCode(code)) {
                } else if (!loading) {
                    if (!msg.isNullOrEmpty()) {
                        showLong(msg)
                    } else {
                        // With no message from the manager, the toast falls back to a formatted
                        // string built from the numeric code.
                        showLong(ResourceUtils.getString(R.string.purchase_error_code, code) + minusSign)
                    }

                }
            }

            override fun onProductPurchased(product: Product) {
            }
        })
        purchaseManager.setPurchaseListener(object : PurchaseManager.PurchaseListener {
            override fun onPurchaseFailed(code: Int, msg: String?) {
                // Loading is hidden before any dialog, so a failed purchase never leaves the
                // spinner showing.
                view?.hideLoading()
                // 如果当前页面已经销毁就不显示对话框了
                if (!isActivityDestroyed(activity)) {
                    //如果购买失败提示
                    DialogHelper.showConfirmDialog(activity, DialogInterface.OnClickListener { _, _ ->
                        purchaseManager.reconnect()
                    }, DialogInterface.OnClickListener { _, _ ->
                    }).show()
                }
            }

            override fun onPurchaseStarted(product: Product) {
                view?.showLoading()
            }

            override fun onPurchaseSucceeded(product: Product, diamond: Long) {
                view?.hideLoading()
                view?.showPurchaseSuccess(diamond)
            }
        })
    }

    /**
     * Sends the user id and country code from ActivityLauncher together with the device id to the
     * charge product endpoint.
     */
    private fun fetchChargeProduct(deviceId: String): ObservableSource<ProductResponse> {
        return ApiManager.purchaseApi().getChargeProduct(ActivityLauncher.getUserId(), ActivityLauncher.getCountryCode(), deviceId)
    }

    private fun mapProductResponse(response: ProductResponse): ObservableSource<ProductResponse> {
        // Only dm_error 0 passes the response on. 10511 and 4030010 become the device-limit and
        // dangerous-device exceptions that handleProductError tells apart, and any other code
        // becomes a plain Exception with the server message.
        return when (response.dm_error) {
            0 -> Observable.just(response)
            10511 -> Observable.error(GoogleDeviceLimitException(response.dm_error, response.error_msg))
            4030010 -> Observable.error(GoogleDangerousDeviceException(response.dm_error, response.error_msg))

            else -> Observable.error(Exception(response.error_msg))
        }
    }

    /**
     * 处理成功获取充值商品的数据
     * [productResp] 充值商品的服务器返回数据
     */
    private fun handleProductResponse(productResp: ProductResponse) {
        // With no data or goods nothing happens at all; the loading flag is untouched and the
        // items are not updated.
        val list = productResp.data?.goods
        if (list != null) {
            loading = true
            // Goods ids may be null; such entries can never match a SKU below, so they produce no
            // row.
            val productNameList: List<String?> = list.map { it.product }
            purchaseManager.querySkuDetails(productNameList, object : PurchaseManager.SkuListener {
                override fun onSkuDetails(skuDetailsList: List<SkuDetails>) {
                    // Rows follow the server's goods order; each goods entry takes the first SKU
                    // with the same id, and goods with no SKU are left out.
                    for (bean in list) {
                        for (skuDetail in skuDetailsList) {
                            if (bean.product == skuDetail.sku) {
                                //购买的数量
                                val ms: String = (bean.diamonds - bean.extra_diamonds).toString()

                                //赠送的数量
                                var icon: String = ""
                                if (bean.extra_diamonds > 0) {
                                    icon = ("+" + bean.extra_diamonds.toString() + " " + ResourceUtils.getString(R.string.purchase_bonus))
                                }

                                //是否显示活动入口
                                var showActivityTips = false
                                // An activity name other than FirstTimeCharge, compared ignoring
                                // case, shows the badge; a null or empty name does not.
                                if (!bean.activity_name.isNullOrEmpty() && !bean.activity_name.equals("FirstTimeCharge", true)) {
                                    showActivityTips = true
                                }
                                // The bought amount goes into the model's icon field and the bonus
                                // text into bonus. money gets the store's formatted price, and
                                // purchasePrice gets the server's numeric price.
                                productItems.add(
                                    GoogleProductAdapter.Model(
                                        ms,
                                        icon,
                                        skuDetail.price,
                                        showActivityTips,
                                        bean,
                                        skuDetail,
                                        bean.price
                                    )
                                )
                                break
                            }
                        }
                    }
                    loading = false

                    updateItems(productItems)
                }

                // On a SKU error the list is still pushed to the view, so the view is updated even
                // when the store query fails.
                override fun onSkuError(code: Int) {
                    loading = false
                    updateItems(productItems)
                }
            })
        }
    }

    private fun handleProductError(throwable: Throwable) {
        // The typed exceptions come from mapProductResponse; network or device id failures reach
        // the generic branch with code -1.
        when (throwable) {
            is GoogleDeviceLimitException -> {
                view?.showAlert(ResourceUtils.getString(R.string.purchase_device_account_limit))
            }
            is GoogleDangerousDeviceException -> {
                view?.showDangerousDeviceMessage(throwable.url)
            }

            else -> {
                // -1 here is a local code paired with ApiManager's default message, not a value
                // from the server.
                handleError(-1, ApiManager.defaultErrorMessage())
            }
        }
    }

    /**
     * Retry only queries existing purchases again; it does not reload products or banners.
     */
    private fun refresh() {
        queryPurchases()
    }

    private fun handleErrorCode(errorCode: Int): Boolean {
        val handled = when (errorCode) {
            114 -> {
                // The owned-item message is formatted with the feedback mail string as its
                // argument.
                val msg: String = ResourceUtils.getString(R.string.recharge_item_owned, ResourceUtils.getString(R.string.purchase_feedback_mail))
                showLong(msg)
                true
            }
            else -> false
        }
        return handled
    }

    fun loadBanners() {
        // 处理充值界面Banner
        val responseCallback = object : ResponseCallback<List<BannerBean>>() {
            override fun onSuccess(model: List<BannerBean>) {
                // An empty banner list shows nothing; errors and failures are ignored on purpose.
                if (model.isNotEmpty()) {
                    view?.showBanners(model)
                }
            }

            override fun onError(code: Int, message: String?) {
                // 什么都不显示
            }

            override fun onFinish() {
            }

            override fun onFailure(throwable: Throwable) {
                // nothing
            }
        }
        ApiManager.bannerApi()
            .rechargeBanner
            .compose(RxSchedulers.ioToMain())
            .subscribe(responseCallback)
        // The callback's disposable is registered so the request is tied to the presenter's
        // disposables.
        addDisposable(responseCallback.disposable)
    }

    /** 加载商品列表信息 */
    fun loadProducts() {
        // Cleared first so a reload never duplicates rows added by an earlier SKU query.
        productItems.clear()

        addDisposable(
            // 1. 获取设备 ID
            SecurityManager.getDeviceId(activity)
                .flatMap { deviceId ->
                    // 2. 使用设备 ID 请求充值产品信息
                    fetchChargeProduct(deviceId)
                }
                // 尝试处理状态码
                .flatMap({ response -> mapProductResponse(response) }, true)
                .compose(RxSchedulers.ioToMain())
                // 3. 处理产品信息
                .subscribe(
                    { chargeProduct ->
                        handleProductResponse(chargeProduct)
                    },
                    { err ->
                        handleProductError(err)
                    })
        )
    }

    fun queryPurchases() {
        purchaseManager.queryPurchases()
    }

    override fun detachView(retainInstance: Boolean) {
        // The billing connection is closed before the base class detaches the view.
        purchaseManager.disconnect()
        super.detachView(retainInstance)
    }

    override fun onStart() {
        // When opened to show a recharge URL, no products, banners or purchases are loaded.
        if (toRechargeUrl) return
        loadProducts()
        loadBanners()
        queryPurchases()
    }

    override fun purchase(model: GoogleProductAdapter.Model) {
        // A model whose goods entry has no product id is silently ignored. The currency code is
        // empty when the model has no SkuDetails.
        model.bean.product?.let {
            val purchaseProduct =
                Product(
                    it,
                    model.purchasePrice,
                    model.product?.priceCurrencyCode ?: "",
                    model.bean.activity_name,
                    model.bean.activity_tag
                )
            purchaseManager.purchase(purchaseProduct)
        }
    }

    override fun onRetry() {
        refresh()
    }

    override fun getViewClass(): Class<GooglePurchaseView> {
        return GooglePurchaseView::class.java
    }
}
