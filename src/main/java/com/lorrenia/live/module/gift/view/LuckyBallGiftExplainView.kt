/*
 * Shows the lucky ball prize banner from a LuckyBallPrizeInfo, switching between an in-progress
 * layout and a winner layout. bind() is the single entry point: it resets the remembered winner,
 * rewires the click listeners to the new info and picks a branch from status. The winner stored by
 * bind() is the only state that the avatar and name click handlers read, so they post a profile
 * event only after a bind that showed a last winner. Other taps post a history event, open the
 * rule dialog, or open a deep link and log an analytics event.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorrenia.live.dialog.LuckyRuleDialog
import com.lorrenia.live.model.LuckyBallPrizeInfo
import com.lorrenia.live.model.WinnerUser
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.replaceWithColor
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R.drawable
import databinding.LuckyBallGiftExplainViewBinding
import event.OpenHistoryEvent
import event.OpenProfileEvent
import router.DeepLinkRouter
import rx.AppEventBus

class LuckyBallGiftExplainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding =
        LuckyBallGiftExplainViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set only in the last-winner branch of bind(); while null, taps on the name or avatar do
     * nothing.
     */
    private var currentWinner: WinnerUser? = null

    var source: String? = null

    init {
        binding.tvLastWinnerName.setOnDebouncedClick {
            openWinnerProfile()
        }
        binding.ivLastWinnerAvatar.setOnDebouncedClick {
            openWinnerProfile()
        }
        binding.tvLastWinnerName.disableFallbackLineSpacing()
        binding.tvLastWinnerInfo.disableFallbackLineSpacing()
    }

    private fun openWinnerProfile() {
        currentWinner?.let {
            AppEventBus.getDefault().post(OpenProfileEvent(it))
        }
    }

    /**
     * Safe to call repeatedly: each call replaces the earlier click listeners, so they capture
     * this info and not a previous one. Statuses other than 0, 1 and 2 only make the view visible
     * and set the history click, leaving both status layouts as they were last shown.
     */
    fun bind(luckyBallPrizeInfo: LuckyBallPrizeInfo) {
        visibility = View.VISIBLE
        // Cleared first so a winner from a previous bind cannot be opened when this info has no
        // valid last winner.
        currentWinner = null
        binding.lastWinnerBottomLayout.setOnDebouncedClick {
            // A null historyUrl makes the tap a no-op.
            luckyBallPrizeInfo.historyUrl?.let {
                AppEventBus.getDefault().post(OpenHistoryEvent(it))
            }
        }
        when (luckyBallPrizeInfo.status) {
            0, 1 -> {
                val winner = luckyBallPrizeInfo.lastWinner
                when {
                    // A winner whose uid is 0 is handled like no winner, falling back to the gift
                    // icon and description.
                    winner != null && winner.uid != 0L -> {
                        currentWinner = winner
                        binding.ivGiftIcon.visibility = GONE
                        binding.txtGiftDesc.visibility = GONE
                        binding.ivLastWinnerAvatar.visibility = VISIBLE
                        binding.lastWinnerTopLayout.visibility = VISIBLE
                        binding.lastWinnerBottomLayout.visibility = VISIBLE
                        // Image loading is skipped when the context is no longer valid, but the
                        // text fields below are still updated.
                        if (context?.isContextValid() == true) {
                            Glide.with(context)?.load(winner.profile)
                                ?.p0(drawable.default_avatar)
                                ?.into(binding.ivLastWinnerAvatar)
                        }
                        binding.tvLastWinnerName.text = winner.nickname
                        val builder =
                            SpannableStringBuilder(ResourceUtils.getString(R.string.lucky_ball_last_winner_gold))
                        // Replaces the {gold_num} placeholder in the localized string with the
                        // winner's gold in the highlight color, e.g. gold 500 yields the template
                        // with "500" highlighted.
                        builder.replaceWithColor(
                            "{gold_num}",
                            winner.gold.toString(),
                            ResourceUtils.getColor(R.color.text_highlight)
                        )
                        binding.tvLastWinnerInfo.text = builder
                    }
                    else -> {
                        binding.ivGiftIcon.visibility = VISIBLE
                        binding.txtGiftDesc.visibility = VISIBLE
                        binding.ivLastWinnerAvatar.visibility = GONE
                        binding.lastWinnerTopLayout.visibility = GONE
                        binding.lastWinnerBottomLayout.visibility = GONE
                        if (context?.isContextValid() == true) {
                            Glide.with(context)?.load(luckyBallPrizeInfo.icon)
                                ?.into(binding.ivGiftIcon)
                        }
                        binding.txtGiftDesc.text = luckyBallPrizeInfo.bannerExplainDesc
                    }
                }
                // Runs for both sub-branches of statuses 0 and 1.
                binding.txtGoldNum.text = luckyBallPrizeInfo.goldNum.toString()
                binding.txtMax.visibility =
                    if (luckyBallPrizeInfo.isMaxNum) VISIBLE else GONE
                // Hides the winner layout and shows the in-progress layout; status 2 does the
                // reverse.
                binding.llStatusWinn.setGone()
                binding.llStatusWinning.setVisible()
                binding.vPlaceRule.setOnDebouncedClick {
                    // No dialog opens when ruleExpalin is null.
                    luckyBallPrizeInfo.ruleExpalin?.let { it1 ->
                        LuckyRuleDialog(context).show(it1)
                    }
                }
            }
            2 -> {
                // In this branch the winner comes from winner, not lastWinner, and the description
                // is the template for the nickname highlight.
                val str = SpannableStringBuilder(luckyBallPrizeInfo.bannerExplainDesc)
                if (context?.isContextValid() == true) {
                    Glide.with(context)?.load(luckyBallPrizeInfo.winner?.profile)
                        ?.into(binding.ivWinnerAvatar)
                }
                // Highlights the winner's nickname inside bannerExplainDesc using the highlight
                // color.
                binding.tvWinnerDesc.text = NumberFormatUtils.highlightText(
                    str,
                    luckyBallPrizeInfo.winner?.nickname.toString(),
                    R.color.text_highlight
                )
                binding.llStatusWinning.setGone()
                binding.llStatusWinn.setVisible()
                // A tap on the winner layout opens the deep link and logs the jackpot click event.
                binding.llStatusWinn.setOnDebouncedClick {
                    DeepLinkRouter.open(context, luckyBallPrizeInfo.deepLink)
                    AnalyticsTracker.trackEvent("live_giftpage_luckyballjackpot_click")
                }
            }
        }
    }

    companion object
}
