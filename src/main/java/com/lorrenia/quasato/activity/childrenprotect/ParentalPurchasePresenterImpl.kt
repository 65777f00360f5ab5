/*
 * Runs a one-item store purchase for the parental-consent flow, then confirms it with the server.
 * startPurchase picks a product id for the current app build, checks that Google Play services are
 * available, queries the SKU, and then calls billingManager.purchase. A successful purchase sets
 * purchaseCompleted and calls queryBuyStatus, which clears isNeedAgeVerify, saves the user model
 * and passes the server's deeplink to the view. Because purchaseCompleted stays true, a later
 * startPurchase skips buying again and only repeats the status query. StateCallback drives loading
 * and offers a retry dialog on failure, and destroy releases the billing manager.
 */
package com.lorrenia.quasato.activity.childrenprotect

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isFinishedOrDestroyed
import com.lorrenia.quasato.purchase.pay.base.Product
import com.lorrenia.quasato.purchase.pay.manager.BillingManager
import com.lorrenia.quasato.user.model.ChildProtectBuyStatusModel
import com.lorrenia.quasato.user.model.ParentalPurchaseStateModel
import app.session.UserPrefs
import ll.AppConfig
import jd0.AlertDialogHelper
import di0.ApiClient
import fz.RxSchedulers
import qy.ResponseCallback

class ParentalPurchasePresenterImpl(private var activity: Activity) : ParentalPurchasePresenter() {

    /**
     * Although lazy, this is first read in init, so the BillingManager is created when the
     * presenter is constructed.
     */
    private val billingManager: BillingManager by lazy {
        BillingManager()
    }

    /**
     * Set when the store reports success; it decides whether startPurchase buys or only re-queries
     * the purchase status.
     */
    private var purchaseCompleted = false

    init {
        billingManager.setPurchaseCallback(object : BillingManager.PurchaseCallback {

            override fun onPurchaseSucceeded(product: Product) {
                purchaseCompleted = true
                queryBuyStatus()
            }

            override fun onPurchaseFailed(responseCode: Int, message: String?) {
                // For response code 114 with a message, the message is shown and purchaseCompleted
                // is left as it is; every other failure resets the flag.
                if (responseCode == 114 && message != null) {
                    ToastUtils.showLong(message)
                } else {
                    purchaseCompleted = false
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showLong(message)
                    } else {
                        // With no message, the response code fills the format string and plusSign
                        // is appended; for example, code 7 gives the formatted text followed by
                        // "+".
                        val failMessage = ResourceUtils.getStringWithArgs(R.string.purchase_recharge_fail, responseCode)
                        ToastUtils.showLong(failMessage + plusSign)
                    }
                }
            }
        })

        billingManager.setStateCallback(object : BillingManager.StateCallback {
            override fun onStarted(product: Product) {
                view?.showLoading()
            }

            override fun onFailed(responseCode: Int, message: String?) {
                view?.hideLoading()
                // The retry dialog is only built while the activity is alive, because showing a
                // dialog on a finished activity fails; the positive button calls retry and the
                // negative one does nothing.
                if (!isFinishedOrDestroyed(activity)) {
                    val dialog = AlertDialogHelper.createConfirmDialog(
                            activity,
                            { _, _ -> billingManager.retry() },
                            { _, _ -> }
                    )
                    dialog.show()
                }
            }

            override fun onFinished(product: Product, time: Long) {
                view?.hideLoading()
            }
        })
    }

    override fun destroy(isDestroyed: Boolean) {
        // The billing manager is released before the base presenter tears down its own state.
        billingManager.release()
        super.destroy(isDestroyed)
    }

    /**
     * Maps the current app build to its product id; any other build gets null, which
     * startGooglePurchase treats the same as missing Play services.
     */
    private fun getProductId(): String? {
        return when {
            AppConfig.isQuasaToApp() -> "com_quasato_quasato_60"
            AppConfig.isTheVoiceApp() -> "com_quasato_thevoice_60"
            AppConfig.isSargamApp() -> "google_sargam_coins_60"
            AppConfig.isSuarakuApp() -> "google_suaraku_coins_60"
            else -> null
        }
    }

    /**
     * onError and onFailure are empty, so a failed status query only hides loading;
     * purchaseCompleted stays true, and the next tap retries the query without buying again.
     */
    private fun queryBuyStatus() {
        val subscriber = object : ResponseCallback<ParentalPurchaseStateModel?>() {
            override fun onSuccess(data: ParentalPurchaseStateModel?) {
                val userModel = UserPrefs.userModel
                // The user model is changed and then written back through setUserModel, so the
                // cleared flag is stored and not only held in memory.
                userModel?.isNeedAgeVerify = false
                UserPrefs.setUserModel(userModel)
                view?.onPurchaseResult(data?.deeplink)
            }

            override fun onError(code: Int, message: String?) {
            }

            override fun onFailure(e: Throwable) {
            }

            override fun onComplete() {
                view?.hideLoading()
            }
        }
        view?.showLoading()
        ApiClient.getInstance().buyStatus(ChildProtectBuyStatusModel(1)).compose(RxSchedulers.applySchedulers()).subscribe(subscriber)
        addDisposable2(subscriber.disposable)
    }

    private fun startGooglePurchase() {
        val productId = getProductId()
        // The purchase goes ahead only if a product id exists and Play services report SUCCESS;
        // otherwise the same service-error toast is shown.
        if (productId != null && GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(App.INSTANCE) == ConnectionResult.SUCCESS) {
            val productIds = ArrayList<String>()
            productIds.add(productId)
            billingManager.querySkuDetails(productIds, object : BillingManager.SkuDetailsCallback {
                // The returned SKU list is not read; a successful query only triggers the purchase
                // of the same product id.
                override fun onSuccess(skuDetailsList: List<SkuDetails>) {
                    billingManager.purchase(Product(productId))
                }

                override fun onError(responseCode: Int) {
                    val serviceWrong = ResourceUtils.getString(R.string.purchase_google_service_wrong)
                    ToastUtils.showLong(serviceWrong)
                }
            })
        } else {
            val serviceWrong = ResourceUtils.getString(R.string.purchase_google_service_wrong)
            ToastUtils.showLong(serviceWrong)
        }
    }

    override fun startPurchase() {
        if (purchaseCompleted) {
            queryBuyStatus()
        } else {
            startGooglePurchase()
        }
    }

    override fun getViewClass(): Class<*> = PurchaseView::class.java
}
