/*
 * Shows a tip with a user's avatar and a message built from their nickname and chosen number; when
 * the choice is zero it also shows a ring-and-text countdown to a server end time. bind styles the
 * avatar border and makes the nickname bold and coloured inside the formatted string, using
 * different colours when the user is the current one. The countdown runs on a disposable interval
 * observed on the main thread. Starting a new countdown disposes the old one, and detaching from
 * the window disposes it too.
 */
package com.lorrenia.ktvlib.feature.numberbomb.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import au.ButtonKeyOrBuilder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import imageloader.loadImage as loadAvatar
import n71.Observable3
import io.reactivex.android.schedulers.AndroidSchedulers as Schedulers
import r71.Disposable
import java.util.concurrent.TimeUnit
import vs.NumberBombSelectTipBinding

class NumberBombSelectTipView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : FrameLayout(context, attr) {
    private val binding: NumberBombSelectTipBinding = NumberBombSelectTipBinding.inflate(LayoutInflater.from(context), this, true)

    private var disposable: Disposable? = null

    @SuppressLint("SetTextI18n")
    fun bind(user: UserInfo?, selectedNum: Int?, endTime: Long?) {
        // The uid is turned into a string so it can be compared with the current user id.
        val self = user?.uid.toString() == UserManager.getCurrentUserId()
        val placeholder = com.lorrenia.quasato.shared.view.R.drawable.H2
        binding.ivHeadIcon.loadAvatar(user?.avatars, placeholder, placeholder)
        binding.ivHeadIcon.setBorderColor(
            if (self) ResourceUtils.getColor(com.lorrenia.ktvlib.R.color.I) else ResourceUtils.getColor(com.lorrenia.ktvlib.R.color.K)
        )
        binding.ivHeadIcon.setBorderWidth(if (self) 2.dpToPx() else 1.dpToPx())
        val nickName = user?.nickName.orEmpty()
        val spannableNickName = ButtonKeyOrBuilder.ellipsize(nickName)
        // 0 selects the message that has no number; any other value is passed as text into the
        // second string.
        val fullText = when (selectedNum) {
            0 -> ResourceUtils.getString(R.string.Ms, spannableNickName)
            else -> ResourceUtils.getString(R.string.Ns, spannableNickName, selectedNum.toString())
        }
        val dealString = SpannableString(fullText)
        // Finds the nickname inside the formatted text so that bold and colour cover only that
        // span; if it is not found, the index is -1 and the text is shown plain.
        val indexOfSpannableNickName = dealString.indexOf(spannableNickName)
        val endIndex = indexOfSpannableNickName + spannableNickName.length
        if (indexOfSpannableNickName >= 0 && endIndex <= dealString.length) {
            dealString.setSpan(StyleSpan(Typeface.BOLD), indexOfSpannableNickName, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color = if (self) {
                ResourceUtils.getColor(com.lorrenia.ktvlib.R.color.V)
            } else {
                ResourceUtils.getColor(com.lorrenia.ktvlib.R.color.W)
            }
            dealString.setSpan(ForegroundColorSpan(color), indexOfSpannableNickName, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.tvTips.disableFallbackLineSpacing()
        binding.tvTips.text = dealString
        // Only a zero selection starts the countdown; any other value leaves the countdown views
        // as they were.
        if (selectedNum == 0) {
            startCountdown(endTime)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown(endTime: Long?) {
        endTime ?: return
        // Works in whole seconds: endTime is compared with the server clock divided down from
        // milliseconds.
        val now = ServerClock.now() / 1000
        val remaining = endTime - now
        // An end time already passed returns before any view is changed.
        if (now > endTime) {
            return
        }
        binding.tvCountDown.isVisible = true
        binding.pbCountDown.isVisible = true
        binding.pbCountDown.setRingColors(ResourceUtils.getColor(R.color.S1), ResourceUtils.getColor(R.color.A1))
        disposeTimer()
        // Resets the ring to full, without animation, before the first value arrives.
        binding.pbCountDown.updateProgress(100, false)
        // Emits 1 through remaining, the first value at once and then one each second; with
        // remaining at 10, the value 3 gives progress 30, a ring at 70 and the text 7s.
        disposable = Observable3.intervalRange(1L, remaining, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(Schedulers.mainThread())
            .subscribe({
                val progress = (it * 100.0F / remaining).toInt()
                binding.tvCountDown.text = "${remaining - it}s"
                binding.pbCountDown.updateProgress(100 - progress, true)
            }, {}, {
                // On completion, after the last value has shown 0s, both countdown views are
                // hidden.
                binding.tvCountDown.isVisible = false
                binding.pbCountDown.isVisible = false
            })
    }

    /**
     * Disposal stops any pending ticks; the field keeps the disposed reference until the next
     * countdown replaces it.
     */
    private fun disposeTimer() {
        disposable?.dispose()
    }

    /**
     * Stops the interval so that it no longer updates views once this view has left the window.
     */
    override fun onDetachedFromWindow() {
        disposeTimer()
        super.onDetachedFromWindow()
    }
}
