/*
 * Shows a lucky-number gift banner: a digit image for the lucky number and the first three top
 * users, hidden until bound with non-null info. Each bind stores the info and re-installs a
 * debounced click that passes the stored info's URL to the caller's callback and then records an
 * analytics event.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lorrenia.live.model.LuckyNumGiftBannerInfo
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.R
import databinding.GiftLuckyNumBinding

class GiftLuckyNumView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val binding: GiftLuckyNumBinding =
        GiftLuckyNumBinding.inflate(LayoutInflater.from(context), this, true)

    private var luckyNumGiftBannerInfo: LuckyNumGiftBannerInfo? = null

    init {
        isGone = true
    }

    fun bind(info: LuckyNumGiftBannerInfo?, clickEvent: ((String?) -> Unit)?) {
        luckyNumGiftBannerInfo = info
        // Null info is stored before hiding, so a click handler from an earlier bind would pass a
        // null URL.
        info ?: run {
            isGone = true
            return
        }
        isVisible = true
        binding.run {
            // A null lucky number and any value outside 0 to 9 both show the 0 digit.
            ivLuckyNum.setImageResource(getLuckNumDrawable(info.luckNum ?: 0))
            // A list shorter than three, or a null list, gives null users, and those entries are
            // then drawn without a crown.
            topUserFirst.bind(0, info.top3User?.getOrNull(0))
            topUserSecond.bind(1, info.top3User?.getOrNull(1))
            topUserThird.bind(2, info.top3User?.getOrNull(2))
            this@GiftLuckyNumView.setOnDebouncedClick {
                invokeClickEvent(clickEvent, this@GiftLuckyNumView)
            }
        }
    }

    @DrawableRes
    private fun getLuckNumDrawable(num: Int) = when (num) {
        0 -> R.drawable.ic_lucky_num_0
        1 -> R.drawable.ic_lucky_num_1
        2 -> R.drawable.ic_lucky_num_2
        3 -> R.drawable.ic_lucky_num_3
        4 -> R.drawable.ic_lucky_num_4
        5 -> R.drawable.ic_lucky_num_5
        6 -> R.drawable.ic_lucky_num_6
        7 -> R.drawable.ic_lucky_num_7
        8 -> R.drawable.ic_lucky_num_8
        9 -> R.drawable.ic_lucky_num_9
        else -> R.drawable.ic_lucky_num_0
    }

    companion object {

        private fun invokeClickEvent(
            clickEvent: ((String?) -> Unit)?,
            view: GiftLuckyNumView
        ) {
            // The URL is read from the stored info when the click happens, not when bind ran. The
            // event is tracked even if no callback was given.
            clickEvent?.invoke(view.luckyNumGiftBannerInfo?.url)
            AnalyticsTracker2.track("luckynumbergift_giftinfo_click")
        }
    }
}
