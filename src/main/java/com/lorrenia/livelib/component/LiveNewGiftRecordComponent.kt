/*
 * Renders one gift-record row: the component inflates the item binding and passes each
 * SendGiftRecordBean to VH.bind, which fills the avatar, nickname, gift, count and price views. VH
 * keeps the bound bean in currentGift, so click listeners registered once per holder act on the
 * row's latest data. Tapping the row reports the sender, and tapping the thank button reports the
 * record, marks it thanked and refreshes the button. Each record logs a show event once, guarded
 * by its isLogShow flag, and every event carries the same four analytics fields.
 */
package com.lorrenia.livelib.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.bean.SendGiftRecordBean
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.UserModel
import imageloader.ImageLoader
import databinding.GiftRecordItemBinding

/**
 * Every holder this component creates gets this listener, so all rows report to the same
 * callbacks.
 */
class LiveNewGiftRecordComponent(private var itemClickListener: ItemClickListener) :
    LegoComponent<LiveNewGiftRecordComponent.VH, SendGiftRecordBean>() {
    override fun getViewHolder(container: ViewGroup): VH {
        val binding = GiftRecordItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        return VH(binding, itemClickListener)
    }

    override fun onBindData(viewHolder: VH, data: SendGiftRecordBean) {
        viewHolder.bind(data)
    }

    interface ItemClickListener {
        fun onUserClicked(user: UserModel)
        fun onThankClicked(item: SendGiftRecordBean)
    }

    class VH(private val binding: GiftRecordItemBinding, itemClickListener: ItemClickListener) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind, so clicks before then do nothing.
         */
        private var currentGift: SendGiftRecordBean? = null

        init {
            // Listeners read currentGift at click time, so a recycled holder reports the record it
            // now shows, not the one it was created with.
            binding.root.setOnClickListener { onUserClick(itemClickListener) }
            binding.thankButton.setOnClickListener { onThankClick(itemClickListener) }
        }

        @SuppressLint("SetTextI18n")
        fun bind(giftRecordBean: SendGiftRecordBean) {
            currentGift = giftRecordBean
            // Avatar and nickname are only set when the record has sender info.
            giftRecordBean.userInfo?.let { userInfo ->
                binding.avatarView.loadAnimatedAvatar(userInfo.avatar)
                binding.avatarView.showVerifiedBadge(userInfo.verifiedInfo?.verifiedType, userInfo.honourIcon)
                binding.sendGiftUserNick.text = userInfo.stageName
                binding.sendGiftUserNick.disableFallbackLineSpacing()
            }
            binding.giftTime.text = giftRecordBean.giftTime
            ImageLoader.loadImage(binding.giftIcon, giftRecordBean.giftIcon)
            updateThankButton(giftRecordBean.isEnableThank())
            binding.giftName.text = giftRecordBean.giftName
            // A count of 3 shows as "x3".
            binding.giftNum.text = "x${giftRecordBean.giftNum}"
            ImageLoader.loadImage(binding.giftTypeIcon, giftRecordBean.coinIcon)
            binding.giftPrice.text = NumberFormatUtils.formatNumber(giftRecordBean.coinNum)
            binding.giftPrice.setTextColor(ColorUtils.parseColor(giftRecordBean.fontColor))
            // The flag lives on the bean, so rebinding the same record after scrolling does not
            // log the show event again.
            if (!giftRecordBean.isLogShow) markLogShown(giftRecordBean)
        }

        private fun updateThankButton(isEnable: Boolean) {
            // Enabled gives full opacity and the VA string; disabled gives half opacity and the WA
            // string.
            with(binding.thankButton) {
                isEnabled = isEnable
                alpha = if (isEnabled) 1f else 0.5f
                text = if (isEnable) {
                    ResourceUtils.getString(R.string.VA)
                } else {
                    ResourceUtils.getString(R.string.WA)
                }
            }
        }

        private fun onUserClick(listener: ItemClickListener) {
            currentGift?.let { giftRecordBean ->
                giftRecordBean.userInfo?.let { userInfo ->
                    listener.onUserClicked(userInfo)
                }
            }
            // The click event is tracked for any bound gift, even when there is no user to report.
            currentGift?.let {
                trackEvent("live_liveroom_giftrecordusrinfo_click", it)
            }
        }

        private fun onThankClick(listener: ItemClickListener) {
            currentGift?.let { giftRecordBean ->
                listener.onThankClicked(giftRecordBean)
                // markThank runs after the callback, and the button state and the event's status
                // field are then read from the bean after marking.
                giftRecordBean.markThank()
                updateThankButton(giftRecordBean.isEnableThank())
                trackEvent("live_liveroom_giftrecordgxlw_click", giftRecordBean)
            }
        }

        private fun markLogShown(giftRecordBean: SendGiftRecordBean) {
            giftRecordBean.isLogShow = true
            trackEvent("live_liveroom_newgiftrecord_show", giftRecordBean)
        }

        private fun trackEvent(event: String, data: SendGiftRecordBean) {
            AnalyticsTracker.track(
                event,
                AnalyticsTracker.EventBuilder().apply {
                    putString("contributor_uid", data.userInfo?.userID)
                    putNumber("giftid", data.giftId)
                    putNumber("price", data.coinNum)
                    // Status is read when the event is built: 1 while isEnableThank() is true,
                    // otherwise 0.
                    putNumber("status", if (data.isEnableThank()) 1 else 0)
                },
            )
        }
    }
}
