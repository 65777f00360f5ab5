/*
 * Binds gift cells that show an icon, a name, a starlight bonus and either a price or a quantity.
 * The cell whose adapter position equals the adapter's selected position gets the highlighted
 * style. A full bind sets every view and stores the position as the root's tag, next to a shared
 * click listener. A partial bind with payload 1 refreshes only the highlight, and one with payload
 * 2 refreshes only the price-or-count text. Selection comes from the optional MLegoAdapter;
 * without it, every cell is drawn unselected.
 */
package com.lorrenia.quasato.trend.mixfeed.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.trend.mixfeed.fragment.GiftDialogFragment
import com.lorrenia.starmakerapp.R
import databinding.ShowGifBinding
import imageloader.loadImage

class ShowGifComponent(
    val onclick: View.OnClickListener? = null,
    val mLegoAdapter: GiftDialogFragment.MLegoAdapter? = null

) : LegoComponent<ShowGifComponent.GifItemHolder, GiftInfoModel>() {


    private fun loadNum(gifItemHolder: GifItemHolder, giftInfoModel: GiftInfoModel) {
        // A positive gold value shows the number alone, e.g. gold 50 gives "50". Zero or less
        // shows the count instead, e.g. gift_num 3 gives "x3". The diamond icon's visibility
        // follows the same test.
        if (giftInfoModel.gold > 0) {
            gifItemHolder.binding.tvNum.text = giftInfoModel.gold.toString()
        } else {
            gifItemHolder.binding.tvNum.text = "x${giftInfoModel.gift_num}"
        }

    }

    /**
     * A null adapter, a null selected position or a different position all fall through to the
     * unselected style. The early return stops both styles from being applied.
     */
    private fun showSelect(gifItemHolder: GifItemHolder) {
        mLegoAdapter?.apply {
            // If the holder has no bound position, this is RecyclerView.NO_POSITION and does not
            // match a valid selection.
            val position = gifItemHolder.bindingAdapterPosition
            getSelectedPosition()?.apply {
                if (position == this) {
                    //选择
                    with(gifItemHolder.binding) {
                        root.setBackgroundResource(R.drawable.bg_gift_item_selected)
                        layoutBottom.setBackgroundResource(R.drawable.bg_gift_item_bottom_selected)
                        ivStarlight.setImageResource(R.drawable.ic_gift_starlight_selected)
                        tvStarlight.alpha = 1f
                    }
                    return
                }
            }
        }
        //未选择
        with(gifItemHolder.binding) {
            root.setBackgroundResource(R.drawable.bg_gift_item_normal)
            layoutBottom.setBackgroundResource(R.drawable.bg_gift_item_bottom_normal)
            ivStarlight.setImageResource(R.drawable.ic_gift_starlight_normal)
            tvStarlight.alpha = 0.5f
        }
    }


    override fun getViewHolder(viewGroup: ViewGroup): GifItemHolder {
        return GifItemHolder(ShowGifBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(
        gifItemHolder: GifItemHolder,
        giftInfoModel: GiftInfoModel
    ) {
        gifItemHolder.binding.iconDiamond.isVisible = giftInfoModel.gold > 0
        loadNum(gifItemHolder, giftInfoModel)
        gifItemHolder.binding.tvName.text = giftInfoModel.giftName
        gifItemHolder.binding.tvStarlight.text = "+${giftInfoModel.vaStarlight}"

        gifItemHolder.binding.img.loadImage(giftInfoModel.icon)
        // The tag holds the position as of the last full bind; partial binds do not update it.
        gifItemHolder.binding.root.tag = gifItemHolder.bindingAdapterPosition
        gifItemHolder.binding.root.setOnClickListener(onclick)
        showSelect(gifItemHolder)
    }

    override fun onBindData(viewHolder: GifItemHolder, model: GiftInfoModel, payloads: MutableList<Any>?) {
        if (payloads.isNullOrEmpty()) {
            super.onBindData(viewHolder, model, payloads)
        } else {
            payloads.forEach {
                // Payloads are compared with the plain ints 1 and 2. Both may arrive in one list,
                // and each one found is applied.
                if (it == 1) {
                    showSelect(viewHolder)
                }
                if (it == 2) {
                    loadNum(viewHolder, model)
                }
            }
        }

    }

    class GifItemHolder(val binding: ShowGifBinding) : RecyclerView.ViewHolder(binding.root) {

    }
}
