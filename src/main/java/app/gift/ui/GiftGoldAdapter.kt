/*
 * Shows gifts with their gold value, icon and a selection frame, and reports taps to
 * clickListener. Selection is read from the model on each bind, and this adapter never changes
 * isSelected itself. A new selection only appears after whoever handles onGiftClick supplies
 * updated models and the items are bound again.
 */
package app.gift.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.module.gift.view.select.GiftIconView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import listener.GiftListener

class GiftGoldAdapter : ViewHolderDelegate<GiftGoldAdapter.GoldViewHolder, GiftGoldAdapter.GoldItemModel>() {

    var clickListener: GiftListener? = null

    class GoldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txvGold by bindView<TextView>(R.id.W)
        val imgIcon by bindView<GiftIconView>(R.id.S0)
        val iconSelected by bindView<View>(R.id.v0)
    }

    /**
     * Copies the selection flag into the base model, where bindViewHolder reads it.
     */
    class GoldItemModel(id: Int, gift: GiftInfoModel, isSelected: Boolean) : BaseGiftComponentModel(id, gift) {
        init {
            this.isSelected = isSelected
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): GoldViewHolder {
        val context = viewGroup.context
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.X, viewGroup, false)
        return GoldViewHolder(view)
    }

    override fun bindViewHolder(viewHolder: GoldViewHolder, model: GoldItemModel) {
        val gift = model.gift

        viewHolder.txvGold.text = gift.gold.toString()
        viewHolder.imgIcon.setGiftIcon(gift.iconUrl, model.isSelected)

        // INVISIBLE rather than GONE keeps the frame's space, so the cell layout does not shift
        // between states.
        if (model.isSelected) {
            viewHolder.iconSelected.visibility = View.VISIBLE
        } else {
            viewHolder.iconSelected.visibility = View.INVISIBLE
        }

        viewHolder.itemView.setOnClickListener {
            // Taps on the already selected gift are ignored; the position is read at click time,
            // not bind time.
            if (!model.isSelected) {
                clickListener?.onGiftClick(gift, viewHolder.adapterPosition)
            }
        }
    }

}
