/*
 * Base activity for a recharge screen that turns presenter callbacks into UI: the subclass renders
 * the recharge info, products become tappable buttons, and numeric error codes become blocking
 * confirm dialogs. Data flows from RechargePresenter through showRechargeInfo to
 * renderRechargeInfo and showProducts, and each button hands its product back through
 * presenter.purchase. The retry choices in the error dialogs call back into the presenter, and for
 * codes 5 and 6 the choice depends on whether product buttons were already added. One dialog at a
 * time is kept in rechargeDialog, and it is hidden again in onDestroy.
 */
package com.lorrenia.quasato.pay

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean
import dialogs.DialogUtils
import eventbus.EventBus
import events.SubscriptionSuccessEvent
import app.vip2.RechargePresenter

/**
 * 充值页面的基类，处理一些公共逻辑。
 */
abstract class BaseRechargeActivity : MVPActivity<BasePayPresenter, VipView>(), VipView {

    /**
     * Holds one inflated button per product; onRechargeError reads its child count to choose
     * between retrying a purchase and reloading products.
     */
    protected val payButtonContainer: LinearLayout by bindView(R.id.pay_btn_container)

    /**
     * Built on first use by showLoading, so no spinner view exists until loading is first shown or
     * hidden.
     */
    private val loadingView: LoadingView2 by lazy { LoadingView2(this) }

    /**
     * The single dialog slot shared by showConfirmDialog and onDestroy; each new dialog replaces
     * it.
     */
    private var rechargeDialog: Dialog? = null

    /**
     * Maps each code to a message and to the actions of the two buttons; a code not listed here
     * shows nothing. For most codes both buttons finish the activity, while the retry codes keep
     * it open.
     */
    override fun onRechargeError(errorCode: Int) {
        when (errorCode) {
            -3, -1, 16 -> {
                showConfirmDialog(
                    "", getString(R.string.purchase_recharge_connect_service_fail), "",
                    getString(R.string.txt_confirm), Runnable { finish() }, Runnable { finish() })
            }
            -2, 2 -> {
                showConfirmDialog(
                    "", getString(R.string.purchase_fail_service_unavailable, errorCode), "",
                    getString(R.string.txt_confirm), Runnable { finish() }, Runnable { finish() })
            }
            1 -> {
                showConfirmDialog(
                    "", getString(R.string.purchase_recharge_fail_user_canceled), "",
                    getString(R.string.txt_confirm), Runnable { finish() }, Runnable { finish() })
            }
            3 -> {
                showConfirmDialog(
                    "", getString(R.string.purchase_recharge_fail_billing_unavailable), "",
                    getString(R.string.txt_confirm), Runnable { finish() }, Runnable { finish() })
            }
            4, 8 -> {
                showConfirmDialog(
                    "", getString(R.string.purchase_recharge_fail_item_unavailable_new, errorCode), "",
                    getString(R.string.txt_confirm), Runnable { finish() }, Runnable { finish() })
            }
            5, 6 -> {
                showConfirmDialog(
                    "", getString(R.string.purchase_recharge_fail_common_error, errorCode),
                    getString(R.string.Cancel), getString(R.string.txt_confirm), Runnable {
                        // Buttons present means products were already loaded, so only the purchase
                        // is retried; with none, for example after the first load failed, the
                        // product list is fetched again.
                        if (payButtonContainer.childCount > 0) {
                            presenter.retryPurchase()
                        } else {
                            presenter.loadProducts()
                        }
                    }, Runnable {

                    })
            }
            9 -> {
                // Confirm reloads the products and keeps the page open; cancel finishes the
                // activity.
                showConfirmDialog(
                    "", getString(R.string.txt_connect_googlepay_fail),
                    getString(R.string.Cancel), getString(R.string.txt_confirm), Runnable {
                        presenter.loadProducts()
                    }, Runnable {
                        finish()
                    }
                )
            }
            10 -> {
                // With no negative action, cancel only dismisses the dialog and the page stays
                // open.
                showConfirmDialog(
                    "", getString(R.string.purchase_txt_payment_success_try, errorCode),
                    getString(R.string.Cancel), getString(R.string.txt_confirm), Runnable {
                        presenter.retryPurchase()
                    }, null)
            }
            12 -> {
                // Posted before the dialog, so listeners still hear of the subscription even when
                // the dialog is dropped because another one is already showing.
                EventBus.getDefault().post(SubscriptionSuccessEvent())
                showConfirmDialog(
                    "", getString(R.string.txt_subcription_success),
                    "", getString(R.string.txt_confirm), Runnable { finish() }, Runnable { finish() })
            }
            13 -> {
                showConfirmDialog(
                    "", getString(R.string.purchase_txt_payment_success_try, errorCode),
                    getString(R.string.Cancel), getString(R.string.txt_confirm), Runnable {
                        presenter.retrySubscription()
                    }, null)
            }
            14 -> {
                // Both actions are null, so either button only closes the dialog and the activity
                // stays open.
                showConfirmDialog(
                    "",
                    getString(R.string.txt_join_vip_content_d_new, getString(R.string.app_name)), "",
                    getString(R.string.txt_confirm), null, null
                )
            }
            15 -> {
                showConfirmDialog(
                    "", getString(R.string.already_vip_tv), "",
                    getString(R.string.txt_confirm), Runnable { finish() }, Runnable { finish() })
            }
        }
    }

    /**
     * Called by showRechargeInfo before any products are shown, so subclasses draw their part of
     * the info first.
     */
    abstract fun renderRechargeInfo(rechargeInfo: RechargeInfoBean)

    override fun showBanners(list: List<BannerBean>?) {
        // super<VipView> explicitly picks the interface's default implementation.
        super<VipView>.showBanners(list)
    }

    override fun showVipLevelInfo(bean: VipLevelInfoBean?) {

    }

    override fun createPresenter(): BasePayPresenter {
        return RechargePresenter()
    }

    /**
     * Each runnable runs before the dialog is dismissed; a null runnable means that button only
     * dismisses.
     */
    fun showConfirmDialog(title: String, message: String,
                          negativeButton: String,
                          positiveButton: String,
                          positiveRunnable: Runnable?,
                          negativeRunnable: Runnable?) {
        TaskExecutor.runOnMain {

            // If a dialog is already showing, the new one is dropped, so the first message stays
            // until the user closes it.
            if (rechargeDialog?.isShowing ?: false) {
                return@runOnMain
            }
            // Clears any loading spinner so it does not remain over the dialog.
            showLoading(false)
            rechargeDialog?.hide()
            rechargeDialog = DialogUtils.createDialog(this, title, message, positiveButton, DialogInterface.OnClickListener { dialogInterface, i ->
                positiveRunnable?.run()
                dialogInterface?.dismiss()
            }, negativeButton, DialogInterface.OnClickListener { dialogInterface, i ->
                negativeRunnable?.run()
                dialogInterface?.dismiss()
            })
            // The dialog is shown only while ActivityUtils.isValid accepts this activity;
            // otherwise it is created but never shown.
            if (ActivityUtils.isValid(this@BaseRechargeActivity)) {
                // Not cancelable and not closed by outside taps, so the user must press a button
                // and its runnable decides what happens next.
                rechargeDialog?.setCancelable(false)
                rechargeDialog?.setCanceledOnTouchOutside(false)
                rechargeDialog?.show()
            }
        }
    }

    //初始化支付按钮
    open fun showProducts(cardList: List<StoreListBean.Store>) {
        payButtonContainer.visibility = View.VISIBLE
        // Old buttons are removed first, so a second call replaces the list instead of appending
        // to it.
        payButtonContainer.removeAllViews()
        for (card in cardList) {
            // Inflated with attachToRoot false so the layout params come from the container, then
            // added by hand at the end of the loop.
            val item = LayoutInflater.from(payButtonContainer.context).inflate(R.layout.item_recharge, payButtonContainer, false)
            val infoContainer = item.findViewById<LinearLayout>(R.id.ll_recharge_info)
            val titleView = item.findViewById<TextView>(R.id.txt_title)
            val descriptionView = item.findViewById<TextView>(R.id.txt_description)
            if (TextUtils.isEmpty(card.title)) {
                titleView.visibility = View.GONE
            } else {
                titleView.text = card.title
            }
            // Without a description the padding is 10, 5, 10, 5 dp; with one it becomes 10, 3, 10,
            // 6 dp, so top and bottom shift by the same total.
            if (TextUtils.isEmpty(card.description)) {
                descriptionView.visibility = View.GONE
                infoContainer.setPadding(ResourceUtils.dpToPx(10f), ResourceUtils.dpToPx(5f), ResourceUtils.dpToPx(10f), ResourceUtils.dpToPx(5f))
            } else {
                descriptionView.text = card.description
                infoContainer.setPadding(ResourceUtils.dpToPx(10f), ResourceUtils.dpToPx(3f), ResourceUtils.dpToPx(10f), ResourceUtils.dpToPx(6f))
            }
            // Each listener captures its own card, so a tap purchases exactly that product.
            item.setOnClickListener { presenter.purchase(card) }
            val textColor: Int
            // In this code only the background resource differs between transparent and other
            // cards.
            if (card.transparent) {
                textColor = ResourceUtils.getColor(R.color.common_text_color_333)
                item.setBackgroundResource(R.drawable.recharge_item_bg_white)
            } else {
                textColor = ResourceUtils.getColor(R.color.common_text_color_333)
                item.setBackgroundResource(R.drawable.recharge_item_bg_gradient)
            }
            titleView.setTextColor(textColor)
            descriptionView.setTextColor(textColor)
            payButtonContainer.addView(item)
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            loadingView.show(false, false)
        } else {
            loadingView.dismiss()
        }
    }

    override fun showRechargeInfo(rechargeInfo: RechargeInfoBean) {
        renderRechargeInfo(rechargeInfo)
        val productList = rechargeInfo.productList
        // A null or empty list leaves the current buttons untouched, so earlier products stay
        // visible and still count toward the retry choice in onRechargeError.
        if (productList?.isNotEmpty() == true) {
            showProducts(productList)
        }
    }

    override fun showMessage(msg: String?) {
        super<VipView>.showMessage(msg)
    }


    override fun getActivity(): Activity {
        return this
    }

    override fun onDestroy() {
        // Hides the stored dialog before the base class tears the activity down.
        rechargeDialog?.hide()
        super.onDestroy()
    }
}
