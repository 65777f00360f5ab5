/*
 * Shows a gift's level block: the level icon, an experience bar and a description line, opening
 * the level deeplink when tapped. It stays hidden until bind gets non-null level info. bind sets
 * the bar's current progress, and then updateExpProgress paints a secondary progress that previews
 * the experience the pending send would add. The description shows the max-level text when there
 * is one, or else the gift's own text with its placeholder filled in.
 */
package com.lorrenia.live.module.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.user.model.SendGiftLevelInfo
import databinding.GiftLevelBinding
import deeplink.DeepLinkRouter

class GiftLevelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: GiftLevelBinding =
        GiftLevelBinding.inflate(LayoutInflater.from(context), this, true)

    private var giftLevelInfo: SendGiftLevelInfo? = null

    /**
     * Starts hidden, so it appears only after a bind with level info.
     */
    init {
        setOnClickListener {
            openDeeplink(context, this, it)
        }
        isGone = true
    }

    @SuppressLint("SetTextI18n")
    private fun updateExpProgress(
        selectGift: GiftInfoModel?,
        giftLevelInfo: SendGiftLevelInfo?,
        userCount: Int,
        sendGiftCount: Int
    ) {
        selectGift ?: return
        binding.apply {
            // Example: progress 40 of max 100, 2 users, 3 gifts at 5 exp each gives userProgress
            // 30 and a secondary progress of 70. A total of 110 would be capped at 100.
            val finalProgress = pbLevelExp.progress
            val maxProgress = pbLevelExp.max
            val userProgress = userCount * sendGiftCount * selectGift.giftLevelExp
            val localProgress =
                (finalProgress + userProgress).takeIf { it < maxProgress } ?: maxProgress
            pbLevelExp.secondaryProgress = localProgress
            // A non-empty max-level description takes precedence. Otherwise "{num}" is replaced by
            // the added exp (userProgress), not by the new total.
            if (giftLevelInfo?.maxLevelDesc.isNullOrEmpty()) {
                if (selectGift.giftLevelExpDesc?.contains("{num}") == true) {
                    tvLevelExpDesc.text = selectGift.giftLevelExpDesc?.replace("{num}", "$userProgress")
                } else {
                    tvLevelExpDesc.text = selectGift.giftLevelExpDesc
                }
            } else {
                tvLevelExpDesc.text = giftLevelInfo?.maxLevelDesc
            }
        }
    }

    fun bind(
        giftLevelInfo: SendGiftLevelInfo?,
        selectGift: GiftInfoModel?,
        userCount: Int,
        sendGiftCount: Int
    ) {
        this.giftLevelInfo = giftLevelInfo
        if (giftLevelInfo == null) {
            isGone = true
            return
        }
        isVisible = true
        binding.run {
            levelIconView.setLevelInfo(giftLevelInfo, true)
            if (giftLevelInfo.isMaxLevel) {
                // Max level always shows a full bar.
                pbLevelExp.max = 100
                pbLevelExp.progress = 100
            } else {
                // A needExp of zero or less keeps whatever max the bar already had. Max is set
                // before progress so the new progress is not clamped against an older, smaller
                // max.
                if (giftLevelInfo.needExp > 0) {
                    pbLevelExp.max = giftLevelInfo.needExp
                }
                pbLevelExp.progress = giftLevelInfo.curExp
            }
        }

        updateExpProgress(
            selectGift,
            giftLevelInfo,
            if (userCount <= 0) 1 else userCount,
            sendGiftCount
        )
    }

    companion object {

        private fun openDeeplink(context: Context, view: GiftLevelView, clickedView: View) {
            DeepLinkRouter.open(context, view.giftLevelInfo?.deeplink)
        }
    }
}
