/*
 * Binds plain gift grid cells by giving BaseGiftAdapter a concrete holder and item model.
 * showGiftName is only forwarded to the base class; the binding itself comes from BaseGiftAdapter
 * and BaseGiftViewHolder.
 */
package app.gift.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import holder.BaseGiftViewHolder
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel

class GiftGridAdapter(showGiftName: Boolean) : BaseGiftAdapter<GiftGridAdapter.GiftGridViewHolder, GiftGridAdapter.GiftGridItemModel>(showGiftName) {

    /**
     * Adds nothing to BaseGiftViewHolder and serves only as this adapter's concrete holder type.
     */
    class GiftGridViewHolder(itemView: View): BaseGiftViewHolder(itemView) {

    }

    /**
     * Copies the selection flag into the base model.
     */
    class GiftGridItemModel(id: Int, gift: GiftInfoModel, isSelected: Boolean) : BaseGiftComponentModel(id, gift) {
        init {
            this.isSelected = isSelected
        }
    }

    override fun createGiftViewHolder(parent: ViewGroup): GiftGridViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.Z, parent, false)
        return GiftGridViewHolder(view)
    }

}
