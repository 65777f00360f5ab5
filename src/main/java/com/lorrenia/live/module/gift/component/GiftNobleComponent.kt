/*
 * Renders one noble gift cell. updateLabels reads the bound model's nobleExtra to fill a top-left
 * text label, and sets the lock image through GiftLockHelper.isNobleLocked with the current user
 * from UserManager. Only a noble gift that has nobleExtra takes the early return. Every other case
 * falls through and hides both views. Like the intimacy component, updateLabels does not call
 * super.updateLabels.
 */
package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.holder.BaseGiftComponentHolder
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.utils.GiftLockHelper
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.user.UserManager

/**
 * 贵族礼物专用组件
 * 支持贵族标签显示和锁图标显示
 */
class GiftNobleComponent(source: String?, giftTabId: Int) : BaseGiftComponent<GiftNobleComponent.ViewHolder, GiftNobleComponent.NobleModel>(source,giftTabId) {
    
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.D0, parent, false)
        return ViewHolder(itemView)
    }
    
    /**
     * 贵族礼物数据模型
     */
    class NobleModel(gift: GiftInfoModel) : BaseGiftComponentModel(gift.gift_id, gift)
    
    /**
     * 贵族礼物ViewHolder
     */
    class ViewHolder(itemView: View) : BaseGiftComponentHolder(itemView) {
        private val tvTopLeftLabel: TextView by bindView(R.id.l5)
        private val ivLock: ImageView by bindView(R.id.l2)

        override fun updateLabels() {
            // 更新左上角标签 - 根据数据决定是否显示
            val gift = giftModel
            if (gift != null && gift.isNobleGift() && giftModel?.nobleExtra != null) {
                val text = giftModel?.nobleExtra?.topLeftLabel?.text
                // Null or empty label text leaves tvTopLeftLabel as it was; in that case only the
                // lock image is updated before the return.
                if (!text.isNullOrEmpty()) {
                    tvTopLeftLabel.visibility = View.VISIBLE
                    tvTopLeftLabel.text = giftModel?.nobleExtra?.topLeftLabel?.text
                    
                    // 根据配置设置渐变色
                    val colors = giftModel?.nobleExtra?.topLeftLabel?.color
                    // The single colour string is parsed once and used for both gradient stops,
                    // which gives a flat fill. The sizes dp(6), dp(2), dp(2), dp(6) go straight to
                    // createGradientDrawable. An empty or null colour keeps the label's previous
                    // background.
                    if (colors != null && colors.isNotEmpty()) {
                        val color = ColorUtils.parseColor(colors)
                        val gradientColors = intArrayOf(color, color)
                        tvTopLeftLabel.background = ColorUtils.createGradientDrawable(
                            gradientColors,
                            dp(6),
                            dp(2),
                            dp(2),
                            dp(6)
                        )
                    }
                }

                // 更新锁定状态 - 根据数据决定是否显示
                ivLock.visibility = if (!GiftLockHelper.isNobleLocked(giftModel!!, UserManager.currentUser)) View.VISIBLE else View.GONE
                // The return skips the two hide steps below, which are meant only for null gifts,
                // non-noble gifts or gifts without nobleExtra.
                return
            }
            tvTopLeftLabel.visibility = View.GONE
            ivLock.visibility = View.GONE
        }
    }
}
