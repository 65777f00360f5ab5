/*
 * Renders one relationship-box gift cell with a top-left label, two avatars bordered in the
 * relation colour, a count and a remaining-time text. onBindData runs the base binding first and
 * then bindBox, which fills the avatars, the number and the countdown from the gift's
 * giftRelationshipBox. refreshGiftNumber updates only the count from that same box. updateLabels
 * handles just the top-left label, taken from the box's topInfo.
 */
package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftRelationshipBox
import com.lorrenia.live.module.gift.holder.BaseGiftComponentHolder
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.utils.ExpireTimeFormatter
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.shared.view.avatar.AvatarView

/**
 * 关系盒礼物专用组件
 * 支持左上角标签、双头像显示、数量显示和剩余时间显示
 */
class GiftRelationshipBoxComponent(source: String?, giftTabId: Int) : BaseGiftComponent<GiftRelationshipBoxComponent.ViewHolder, GiftRelationshipBoxComponent.RelationshipBoxModel>(source, giftTabId) {
    
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.F0, parent, false)
        return ViewHolder(itemView)
    }
    
    /**
     * The count comes from giftRelationshipBox.num, and 0 is shown when the gift has no box.
     */
    override fun refreshGiftNumber(viewHolder: ViewHolder, model: RelationshipBoxModel) {
        viewHolder.setNumber(model.gift.giftRelationshipBox?.num ?: 0)
    }
    
    override fun onBindData(viewHolder: ViewHolder, model: RelationshipBoxModel) {
        // The base binding runs before bindBox fills the box-specific views.
        super.onBindData(viewHolder, model)
        viewHolder.bindBox(model.gift.giftRelationshipBox)
    }
    
    /**
     * 关系盒礼物数据模型
     */
    class RelationshipBoxModel(gift: GiftInfoModel) : BaseGiftComponentModel(gift.gift_id, gift)

    /**
     * 关系盒礼物ViewHolder
     */
    class ViewHolder(itemView: View) : BaseGiftComponentHolder(itemView) {
        private val tvTopLeftLabel: TextView by bindView(R.id.l5)
        private val leftAvatar: AvatarView by bindView(R.id.B2)
        private val rightAvatar: AvatarView by bindView(R.id.e4)
        private val tvCountdown: TextView by bindView(R.id.v4)
        private val tvNumber: TextView by bindView(R.id.b3)

        override fun updateLabels() {
            // 更新左上角标签 - 根据数据决定是否显示
            val gift = giftModel
            val relationshipBox = gift?.giftRelationshipBox
            val topInfo = relationshipBox?.topInfo
            // Only a null topInfo hides the label. A topInfo with null or empty text leaves the
            // label's previous visibility and text unchanged.
            if (topInfo != null) {
                val text = topInfo.text
                if (!text.isNullOrEmpty()) {
                    tvTopLeftLabel.visibility = View.VISIBLE
                    tvTopLeftLabel.text = text

                    // 根据配置设置渐变色
                    runCatching {
                        val mColors = intArrayOf(
                            ColorUtils.parseColor(topInfo.color?.firstOrNull()),
                            ColorUtils.parseColor(topInfo.color?.lastOrNull())
                        )
                        tvTopLeftLabel.background = ColorUtils.createGradientDrawable(
                            mColors,
                            dp(6),
                            dp(2),
                            dp(2),
                            dp(6)
                        )
                    }
                }
            } else {
                tvTopLeftLabel.visibility = View.GONE
            }
        }


        fun setNumber(num: Int) {
            tvNumber.text = num.toString()
        }

        fun bindBox(box: GiftRelationshipBox?) {
            // A null box changes nothing, so the holder keeps whatever it showed before.
            if (box == null) {
                return
            }
            // Without a relation, the avatars and their borders are not updated. The left avatar
            // loads toProfile and the right avatar loads fromProfile, both with a 1f border in the
            // relation colour.
            box.relation?.let {
                val borderColor = ColorUtils.parseColor(it.color)
                leftAvatar.setBorderWithColor(borderColor, 1f)
                rightAvatar.setBorderWithColor(borderColor, 1f)
                leftAvatar.loadAnimatedAvatar(it.toProfile)
                rightAvatar.loadAnimatedAvatar(it.fromProfile)
            }
            // This sets the same count that refreshGiftNumber writes, so a full bind and a
            // number-only refresh agree.
            setNumber(box.num)
            // Milliseconds are divided down to seconds before subtracting from expireTime. For
            // example, an expireTime of 1000 at a current time of 400 passes 600, and an expiry
            // already in the past passes a negative value to ExpireTimeFormatter.
            val currentTime = System.currentTimeMillis() / 1000
            tvCountdown.text = ExpireTimeFormatter.format(box.expireTime - currentTime)
        }
    }
}
