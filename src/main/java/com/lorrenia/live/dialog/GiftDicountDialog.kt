/*
 * Shows a full-screen gift discount offer built from a pending pair of offer info and PAG
 * animation, lets the user buy it, and closes itself when a countdown reaches zero. setPendingInfo
 * must be called before the view is created, because onViewCreated reads that pair once to bind
 * texts, images and clicks and to start the countdown. onViewCreated marks the dialog as showing
 * in VoiceRoomLocalMessageViewModel, and onDestroyView cancels the countdown, drops the binding
 * and clears that flag. A purchase goes through the view model, and its success or fail callback
 * dismisses the loading dialog.
 */
package com.lorrenia.live.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrenia.live.model.response.GiftDiscountInfo
import com.lorrenia.live.module.gift.viewmodel.GiftDiscountViewModel
import com.lorrenia.live.utils.VoiceRoomLocalMessageViewModel
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setStrikeThrough
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dateformat.DateFormatUtil
import databinding.GiftDicountBinding
import navigation.IntentFactory
import imageloader.ImageLoader
import event.GiftDiscountBoughtEvent
import org.libpag.PAGFile
import loading.LoadingDialog
import bus.AppEventBus

class GiftDicountDialog : BaseFullScreenDialogFragment() {

    private val viewModel: GiftDiscountViewModel by viewModels()

    private val loadingDialog by lazy {
        LoadingDialog(requireContext())
    }
    /**
     * Non-null only between onCreateView and onDestroyView, so later callbacks such as countdown
     * ticks reach views through safe calls.
     */
    private var binding: GiftDicountBinding? = null
    /**
     * Kept so that starting a new countdown or destroying the view cancels the running ticker.
     */
    private var countdownJob: Job? = null
    /**
     * A plain field that is not written to any Bundle here, so a fragment recreated by the system
     * starts with it null.
     */
    private var pendingInfo: Pair<GiftDiscountInfo, PAGFile>? = null

    fun setPendingInfo(pair: Pair<GiftDiscountInfo, PAGFile>?) {
        this.pendingInfo = pair
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.let { window ->
                window.attributes = window.attributes.apply {
                    windowAnimations = android.R.style.Animation_Dialog
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GiftDicountBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelCountdown()
        binding = null
        VoiceRoomLocalMessageViewModel.setGiftDiscountDialogShowing(false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no pending info nothing is bound, no countdown starts, and neither the showing flag
        // nor the show event is sent.
        val pair = pendingInfo ?: return
        val (info, composition) = pair
        binding?.run {
            applyHighGiftLayout(info.isHighGift)
            pagView.setComposition(composition)
            pagView.play()
            ImageLoader.load(title, info.title)
            ImageLoader.load(topImg, info.topPic)
            descTitle.text = info.descTitle
            ImageLoader.load(oldPriceIcon, info.coinIcon)
            oldPriceTxt.text = "${info.originalPrice}"
            oldPriceDesc.setStrikeThrough()
            oldPriceTxt.setStrikeThrough()
            ImageLoader.load(discountPriceIcon, info.coinIcon)
            discountPriceTxt.text = "${info.discountPrice} "

            closeBtn.setOnClickListener(::onCloseClicked)
            descTxt.text = info.desc
            // Lets a long description scroll inside its own TextView.
            descTxt.movementMethod = ScrollingMovementMethod.getInstance()
            // The rule panel uses INVISIBLE rather than GONE, so its layout space is kept; tapping
            // the panel only hides it, while ruleBtn toggles it.
            ruleLay.setOnClickListener { hideRuleView(this, it) }
            ruleBtn.setOnClickListener { toggleRuleView(this, it) }
            buyBtn.setOnClickListener { onBuyClicked(info, it) }
            // startCountdown treats this value as an end time in epoch seconds and compares it
            // with the current clock.
            startCountdown(info.countdownDuration)
        }
        VoiceRoomLocalMessageViewModel.setGiftDiscountDialogShowing(true)
        AnalyticsTracker2.trackEvent("voice_voiceroom_r_translate_pop_up_show")
    }

    private fun applyHighGiftLayout(high: Boolean) {
        // Only non-high gifts get the ratio change; "H,1:1.3" makes ConstraintLayout compute the
        // height from the width, so a width of 300 gives a height of 390.
        if (!high) {
            binding?.pagView?.run {
                (layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                    lp.dimensionRatio = "H,1:1.3"
                    // Reassigning layoutParams requests a new layout, so the ratio change takes
                    // effect.
                    layoutParams = lp
                }
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun hideRuleView(binding: GiftDicountBinding, view: View) {
        if (binding.ruleLay.visibility == View.VISIBLE) {
            binding.ruleLay.visibility = View.INVISIBLE
        }
    }

    private fun toggleRuleView(binding: GiftDicountBinding, view: View) {
        when (binding.ruleLay.visibility) {
            View.VISIBLE -> {
                binding.ruleLay.visibility = View.INVISIBLE
            }
            else -> {
                binding.ruleLay.visibility = View.VISIBLE
            }
        }
    }

    private fun onBuyClicked(info: GiftDiscountInfo, view: View) {
        // The loading dialog stays up until the success or fail callback dismisses it.
        loadingDialog.show()
        viewModel.buyGiftDiscount(
            giftDiscountActivityId = info.giftId,
            success = {
                onPurchaseSucceeded()
            },
            fail = { code, failMsg ->
                onPurchaseFailed(code, failMsg)
            }
        )
        AnalyticsTracker2.trackEvent("voice_voiceroom_r_translate_pop_up_click")
    }

    private fun onPurchaseSucceeded() {
        loadingDialog.dismiss()
        this.dismissAllowingStateLoss()
        ToastUtils.showRes(R.string.gift_discount_buy_success)
        AppEventBus.getInstance().post(GiftDiscountBoughtEvent())
    }

    private fun onPurchaseFailed(code: Int, failMsg: String) {
        ToastUtils.showText(failMsg)
        // Besides the toast, code 2 also opens the report helper with the "gift_discount_buy" key.
        if (code == 2) {
            IntentFactory.reportHelper.report(context, "gift_discount_buy")
        }
        loadingDialog.dismiss()
    }

    // --- Countdown ---

    private fun startCountdown(endTimeStamp: Long) {
        countdownJob?.cancel()
        // Times are in seconds; with an end of 1000 and a current time of 990, ticks show 10, 9
        // and onward, then hasRemaining turns false and a final 0 is shown.
        var current = System.currentTimeMillis() / 1000
        // If the offer has already expired, no job starts, the countdown text is left as is and
        // the dialog stays open.
        if (current >= endTimeStamp) return
        val scope = lifecycleScope
        // The loop runs on Default and lives in the fragment's lifecycleScope, and each display
        // update switches to Main.
        countdownJob = scope.launch(Dispatchers.Default) {
            val interval = 1000L
            var hasRemaining = endTimeStamp - current > 0
            try {
                while (isActive && hasRemaining) {
                    updateCountdownDisplay(endTimeStamp - current)
                    delay(interval)
                    current = System.currentTimeMillis() / 1000
                    hasRemaining = endTimeStamp - current > 0
                }
            } catch (e: Exception) {
                // Stop ticking; the expiry check below still runs.
            }
            // Cancelling during delay throws a CancellationException, which the catch swallows;
            // hasRemaining is still true then, so the zero update and the dismiss are skipped.
            if (!hasRemaining) {
                updateCountdownDisplay(0L)
            }
        }
    }

    private fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    private suspend fun updateCountdownDisplay(lastTime: Long) {
        withContext(Dispatchers.Main) {
            // formatDuration receives milliseconds, hence the multiplication by 1000.
            val text = DateFormatUtil.formatDuration(lastTime * 1000)
            binding?.countdownTxt?.text = text
            // Reaching zero closes the dialog, which leads to onDestroyView and cancelCountdown.
            if (lastTime <= 0) {
                this@GiftDicountDialog.dismissAllowingStateLoss()
            }
        }
    }
}
