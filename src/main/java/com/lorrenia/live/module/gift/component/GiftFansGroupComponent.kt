/*
 * Renders one fans-group gift cell in the gift panel. onCreateViewHolder inflates the cell layout,
 * and ViewHolder.updateLabels first runs the shared label logic of BaseGiftComponentHolder. It
 * then sets the lock image from the bound gift's fans-group data, with
 * GiftLockHelper.isFansGroupLocked deciding its visibility.
 */
package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.holder.BaseGiftComponentHolder
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.utils.GiftLockHelper
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * 粉丝团礼物专用组件
 * 支持锁定状态显示
 */
class GiftFansGroupComponent(source: String?, giftTabId: Int) : BaseGiftComponent<GiftFansGroupComponent.ViewHolder, GiftFansGroupComponent.FansGroupModel>(source,giftTabId) {
    
    /**
     * attachToRoot is false, so the inflated view is returned without being added to parent and
     * the caller decides where it goes.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.C0, parent, false)
        return ViewHolder(itemView)
    }
    
    /**
     * 粉丝团礼物数据模型
     */
    class FansGroupModel(gift: GiftInfoModel) : BaseGiftComponentModel(gift.gift_id, gift)
    
    /**
     * 粉丝团礼物ViewHolder
     */
    class ViewHolder(itemView: View) : BaseGiftComponentHolder(itemView) {
        private val ivLock: ImageView by bindView(R.id.l2)

        override fun updateLabels() {
            super.updateLabels()
            
            // 更新锁定状态 - 根据数据决定是否显示
            val gift = giftModel
            // The lock image can only become visible for a fans-group gift that carries
            // fansGroupExtra. A null gift or any other kind of gift hides it, so a reused holder
            // never keeps a lock from its previous gift.
            if (gift != null && gift.isFansGroupGift() && gift.fansGroupExtra != null) {
                ivLock.visibility = if (!GiftLockHelper.isFansGroupLocked(gift)) View.VISIBLE else View.GONE
            } else {
                ivLock.visibility = View.GONE
            }
        }
    }
}
