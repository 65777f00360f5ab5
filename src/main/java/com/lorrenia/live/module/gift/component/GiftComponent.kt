package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.holder.BaseGiftComponentHolder
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * Gift grid cells built on BaseGiftComponent, adding a baggage-count switch and a lock-limit
 * marker. onCreateViewHolder inflates the cell, GiftItem carries the starting selection into the
 * base model, and the holder extends the base label update.
 */
class GiftComponent(source: String?, giftTabId: Int) : BaseGiftComponent<GiftComponent.ViewHolder, GiftComponent.GiftItem>(source, giftTabId) {

    /**
     * The baggage count is supported only when giftTabId is 1.
     */
    override fun isSupportShowBaggageNumber() = giftTabId == 1

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.E0, parent, false)
        return ViewHolder(view)
    }

    class GiftItem(id: Int, gift: GiftInfoModel, isSelected: Boolean) : BaseGiftComponentModel(id, gift) {
        init {
            // Copies the constructor flag into the base model's selected field.
            this.selected = isSelected
        }
    }

    class ViewHolder(itemView: View) : BaseGiftComponentHolder(itemView) {

        /**
         * Resolved lazily through bindView. The ?. below allows for a null result.
         */
        private val ivLockLimit by bindView<View>(R.id.m2)

        override fun updateLabels() {
            // Base labels update first. The lock marker is then shown only when giftModel has a
            // lockLimit, so a null giftModel also hides it.
            super.updateLabels()
            ivLockLimit?.visibility = if (giftModel?.lockLimit != null) View.VISIBLE else View.GONE
        }

    }

}
