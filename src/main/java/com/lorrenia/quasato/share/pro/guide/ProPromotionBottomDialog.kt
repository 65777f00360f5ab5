/*
 * Shows a bottom-sheet promotion for a discounted subscription, built from a parcelable passed in
 * the fragment arguments. The companion show() stores that data and shows the sheet. onViewCreated
 * then registers with PopupManager, starts loading price info through the view model, fills the
 * texts with styled spans and logs the show. View-model callbacks are posted to the main thread
 * and run only while the fragment is still attached. The action button either dismisses and opens
 * a deeplink or starts a purchase, and a successful purchase dismisses the sheet. onDestroyView
 * reports the dismissal to PopupManager and then calls the listener.
 */
package com.lorrenia.quasato.share.pro.guide

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import bus.EventDispatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.share.model.ProPromotionPopupData
import com.lorrenia.quasato.share.pro.bean.ProSubscribeInfoResult
import com.lorrenia.quasato.share.pro.viewmodel.ProSubscribeViewModel
import com.lorrenia.quasato.shared.resource.R
import databinding.ProPromotionBottomDialogBinding
import event.SubscribeStatusEvent
import popup.PopupManager
import router.DeepLinkRouter
import threading.MainThreadUtils
import tracker.SubscribeTracker

class ProPromotionBottomDialog : BottomSheetDialogFragment() {
    private lateinit var binding: ProPromotionBottomDialogBinding
    /**
     * Set only through show(). It is invoked from onDestroyView, so it fires whenever the view is
     * destroyed.
     */
    private var dismissListener: (() -> Unit)? = null

    /**
     * Reads the argument under the same key that show() writes. It stays null when no arguments
     * were set.
     */
    private val popupDataLazy: Lazy<ProPromotionPopupData?> = lazy {
        arguments?.getParcelable("pro_promotion_data") as ProPromotionPopupData?
    }

    /**
     * Scoped to this fragment, so the view model lives only as long as the dialog.
     */
    private val viewModelLazy: Lazy<ProSubscribeViewModel> = viewModels<ProSubscribeViewModel>()

    private fun getPopupData(): ProPromotionPopupData? = popupDataLazy.value

    private fun getViewModel(): ProSubscribeViewModel = viewModelLazy.value

    // Replaces the placeholder and styles the inserted text; padding adds two spaces on each side.
    private fun applyTextSpans(
        text: String,
        placeholder: String,
        replacement: String,
        color: Boolean,
        bold: Boolean,
        strikethrough: Boolean,
        addPadding: Boolean,
        applySize: Boolean
    ): SpannableStringBuilder {
        // For example, text "Save {num} now" with replacement "30%" gives "Save 30% now", start 5
        // and end 8. With padding, the spans cover 7 to 10 of the padded string.
        val replacedText = text.replace(placeholder, replacement, false)
        val fullText = if (addPadding) "  $replacedText  " else replacedText
        val spannable = SpannableStringBuilder(fullText)
        // start is measured in replacedText and not in fullText, so every span index is shifted by
        // the two leading spaces when padding is on.
        val paddingOffset = if (addPadding) 2 else 0
        val start = replacedText.indexOf(replacement, 0, false)
        if (start != -1) {
            val end = replacement.length + start
            if (color) {
                spannable.setSpan(
                    ForegroundColorSpan(ResourceUtils.parseColor("#FF4471")),
                    start + paddingOffset,
                    end + paddingOffset,
                    33
                )
            }
            if (bold) {
                // Style 1 is Typeface.BOLD.
                spannable.setSpan(StyleSpan(1), start + paddingOffset, end + paddingOffset, 33)
            }
            if (applySize) {
                spannable.setSpan(
                    AbsoluteSizeSpan(18, true),
                    start + paddingOffset,
                    end + paddingOffset,
                    33
                )
            }
        }
        // The strikethrough spans the whole text, padding included, and not just the replacement.
        if (strikethrough) {
            spannable.setSpan(StrikethroughSpan(), 0, fullText.length, 33)
        }
        return spannable
    }

    private fun buildTrackParams(skuId: String?): Map<String, Any> {
        // A LinkedHashMap keeps show_point first. subscribe_sku is added only for a non-empty id,
        // so null and empty ids produce the same map.
        return LinkedHashMap<String, Any>().apply {
            put("show_point", "lowdiscount_pop")
            if (!skuId.isNullOrEmpty()) {
                put("subscribe_sku", skuId)
            }
        }
    }

    /**
     * The dialog stays open on failure, so the user can press the button again.
     */
    private fun onPayFailed(errorCode: Int, errorMessage: String, skuId: String?) {
        SubscribeTracker.logSubscribeError(errorCode, errorMessage, buildTrackParams(skuId))
        EventDispatcher.getInstance().post(SubscribeStatusEvent("lowdiscount_pop", false, errorMessage))
        ToastUtils.show(errorMessage)
    }

    private fun onPaySucceeded(message: String, skuId: String?) {
        SubscribeTracker.logSubscribeResult(true, buildTrackParams(skuId))
        EventDispatcher.getInstance().post(SubscribeStatusEvent("lowdiscount_pop", true))
        ToastUtils.show(message)
        // Allowing state loss avoids an exception when the result arrives after the host's state
        // has been saved.
        dismissAllowingStateLoss()
    }

    /**
     * Called from the show listener because the design_bottom_sheet view exists only once the
     * dialog is shown. The sheet opens fully expanded, and skipCollapsed makes a downward drag
     * hide it instead of stopping at the collapsed height. The transparent container lets the
     * layout's own background show.
     */
    private fun setupBottomSheet(dialog: DialogInterface) {
        (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
            bottomSheet.setBackgroundResource(android.R.color.transparent)
        }
    }

    private fun onActionButtonClick(view: View) {
        val skuId = getPopupData()?.skuInfo?.skuId
        SubscribeTracker.logClick(buildTrackParams(skuId))
        // A null or empty deeplink starts the in-dialog purchase. Otherwise the sheet is dismissed
        // before routing.
        if (getPopupData()?.button?.deeplink.isNullOrEmpty()) {
            subscribe()
        } else {
            dismissAllowingStateLoss()
            DeepLinkRouter.open(activity, getPopupData()?.button?.deeplink)
        }
    }

    // Runs on the main thread only while the dialog is still attached.
    private fun postIfAttached(runnable: Runnable) {
        MainThreadUtils.post { runIfAttached(runnable) }
    }

    private fun runIfAttached(runnable: Runnable) {
        // Attachment is checked when the posted runnable runs, not when it is posted, so a result
        // arriving after dismissal is dropped.
        if (context.isValidContext() && !isDetached) {
            runnable.run()
        }
    }

    fun fetchSubscribeInfo() {
        // Without skuInfo nothing is loaded, and the price views are never updated.
        val skuInfo = getPopupData()?.skuInfo ?: return
        // The request is built from the single SKU carried in the popup data.
        val subscribeInfoResult = ProSubscribeInfoResult.fromSingleSku(skuInfo)
        getViewModel().loadSubscribeInfo(
            subscribeInfoResult,
            { onSubscribeInfoLoaded(it) },
            { onSubscribeError(it) }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // The listener fires each time the dialog is shown, reapplying the sheet setup.
            setOnShowListener { dialog ->
                setupBottomSheet(
                    dialog
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProPromotionBottomDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // These run before super.onDestroyView so the manager and listener are notified while the
        // fragment still holds its view.
        PopupManager.onPopupDismissed()
        dismissListener?.invoke()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with onPopupDismissed in onDestroyView.
        PopupManager.onPopupShown()
        fetchSubscribeInfo()
        binding.apply {
            tvProDiscount.text = getPopupData()?.discount ?: ""
            tvProPromotionMainTitle.text = getPopupData()?.title ?: ""
            // Fills the {num} slot of the discount string resource with the discount, coloured and
            // bold.
            tvProDiscount.text = applyTextSpans(
                ResourceUtils.getString(R.string.pro_promotion_discount),
                "{num}",
                getPopupData()?.discount ?: "",
                true,
                true,
                false,
                false,
                false
            )
            // The subtitle gets the same treatment plus the 18 dp size.
            tvProPromotionSubTitle.text = applyTextSpans(
                getPopupData()?.subTitle ?: "",
                "{num}",
                getPopupData()?.discount ?: "",
                true,
                true,
                false,
                false,
                true
            )
            btnLookCentre.text = getPopupData()?.button?.content ?: ""
            btnLookCentre.setOnClickListener { view -> this@ProPromotionBottomDialog.onActionButtonClick(view) }
        }
        // The same params builder is used for show, click, result and error logging, so all events
        // share show_point.
        SubscribeTracker.logShow(buildTrackParams(getPopupData()?.skuInfo?.skuId))
    }

    private fun onSubscribeInfoLoaded(data: ProSubscribeInfoResult) {
        // The view model may call back at any time, and views are touched here, so the update hops
        // through MainThreadUtils.
        postIfAttached {
            updatePriceViews(data)
        }
    }

    private fun onSubscribeError(error: String) {
    }

    private fun updatePriceViews(result: ProSubscribeInfoResult) {
        // Only the first SKU is shown. A null or empty list leaves both price views untouched.
        val singleSkuInfo = result.skuInfoList?.firstOrNull()
        if (singleSkuInfo != null) {
            // Both prices are looked up with the SKU's own offerId.
            val (currentPrice, priceDesc) = singleSkuInfo.getShowPriceDescInfo(singleSkuInfo.offerId)
            binding.tvProPromotionCurrentPrice.text = ResourceUtils.formatString(R.string.pro_promotion_current_price, currentPrice)
            binding.tvProPromotionCurrentPrice.visibility = View.VISIBLE
            val originalPriceThree = singleSkuInfo.getBillingPeriodPrice(singleSkuInfo.offerId)
            binding.tvProPromotionOriginalPrice.apply {
                text = ResourceUtils.formatString(R.string.pro_promotion_original_price, originalPriceThree)
                // 16 is Paint.STRIKE_THRU_FLAG. It is OR-ed in so the other paint flags are kept.
                paintFlags = paintFlags or 16
                visibility = View.VISIBLE
            }
            binding.tvProPromotionOriginalPrice.visibility = View.VISIBLE
        }
    }

    private fun subscribe() {
        // A null skuId is passed as an empty string, while offerId and offerType go through
        // unchanged.
        getPopupData()?.skuInfo?.let { skuInfo ->
            getViewModel().startSubscribe(
                skuInfo.skuId.orEmpty(),
                skuInfo.offerId,
                skuInfo.offerType,
                { onSubscribeCancelled() },
                { success, message, skuId -> onSubscribeSuccess(success, message, skuId) },
                { errorCode, message, skuId -> onSubscribeFailure(errorCode, message, skuId) }
            )
        }
    }

    private fun onSubscribeCancelled() {
    }

    private fun onSubscribeSuccess(success: Boolean, message: String, skuId: String?) {
        postIfAttached {
            onPaySucceeded(message, skuId)
        }
    }

    private fun onSubscribeFailure(errorCode: Int, errorMessage: String, skuId: String?) {
        postIfAttached {
            onPayFailed(errorCode, errorMessage, skuId)
        }
    }

    companion object {
        /**
         * Returns null and shows nothing when data is null. Otherwise it returns the new instance
         * after handing it to showSafely under a fixed tag.
         */
        fun show(
            fragmentManager: FragmentManager,
            data: ProPromotionPopupData?,
            dismissListener: (() -> Unit)?
        ): ProPromotionBottomDialog? {
            return data?.let {
                ProPromotionBottomDialog().apply {
                    arguments = bundleOf("pro_promotion_data" to it)
                    this.dismissListener = dismissListener
                }.also {
                    it.showSafely(fragmentManager, "ProPromotionBottomDialog")
                }
            }
        }
    }
}
