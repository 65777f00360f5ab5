/*
 * Renders one intimacy gift cell. It inflates its own layout, and updateLabels shows or hides an
 * intimacy label made of a lock icon, a background and the required unlock level. The unlocked or
 * locked look is chosen by isCanSendIntimacyGift on the bound gift model. Unlike the fans-group
 * component, updateLabels here does not call super.updateLabels, so only this label is refreshed.
 */
package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.live.R
import com.lorrenia.live.module.gift.holder.BaseGiftComponentHolder
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as SharedR

/**
 * 亲密度礼物专用组件
 * 支持锁定状态、等级限制等特殊显示
 */
class GiftIntimacyComponent(source: String?, giftTabId: Int) : BaseGiftComponent<GiftIntimacyComponent.ViewHolder, GiftIntimacyComponent.IntimacyModel>(source,giftTabId) {
    
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.B0, parent, false)
        return ViewHolder(itemView)
    }
    
    /**
     * 亲密度礼物数据模型
     */
    class IntimacyModel protected constructor() : BaseGiftComponentModel(0, null)
    
    /**
     * 亲密度礼物ViewHolder
     */
    class ViewHolder(itemView: View) : BaseGiftComponentHolder(itemView) {
        private val lyGiftIntimacyLabel: View by bindView(R.id.u1)
        private val tvGiftIntimacyUnlockLevel: TextView by bindView(R.id.R2)
        private val icLockIcon: ImageView by bindView(R.id.S2)

        override fun updateLabels() {
            // 更新亲密度标签显示 - 根据数据决定是否显示
            val gift = giftModel
            // The label is shown only for an intimacy gift. Any other or null gift hides it, which
            // also clears the label when a reused holder is bound to a different kind of gift.
            if (gift != null && gift.isIntimacyGift()) {
                lyGiftIntimacyLabel.visibility = View.VISIBLE
                
                // 根据状态设置不同样式
                if (giftModel?.isCanSendIntimacyGift() == true) {
                    // 已解锁状态
                    icLockIcon.setImageResource(R.drawable.H0)
                    lyGiftIntimacyLabel.setBackgroundResource(R.drawable.F0)
                    tvGiftIntimacyUnlockLevel.setTextColor(ResourceUtils.getColor(SharedR.color.R1))
                } else {
                    // 未解锁状态
                    icLockIcon.setImageResource(R.drawable.G0)
                    lyGiftIntimacyLabel.setBackgroundResource(R.drawable.E0)
                    tvGiftIntimacyUnlockLevel.setTextColor(ResourceUtils.getColor(SharedR.color.x0))
                }
                
                // The level is passed as the single format argument of the shared string, and 0 is
                // used when the model or level is null; for example, level 5 is passed as 5.
                tvGiftIntimacyUnlockLevel.text = ResourceUtils.getString(SharedR.string.Ck0, giftModel?.unlockIntimacyLevel ?: 0)
            } else {
                lyGiftIntimacyLabel.visibility = View.GONE
            }
        }
    }
}
