/*
 * Builds rows for a two-sided family pair selector. A row with index 0 shows only its left half
 * and left arrow, and any other index shows only the right half. bind fills the visible half with
 * the family name, icon and arrow link from the bean. A tap flips the item's own selected flag,
 * then passes the user ID and the new state to itemClick.
 */
package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.user.model.ActivityUserBean
import databinding.FamilyPairGiftSelectorBinding
import router.CommunityRouter
import router.DeepLinkRouter

class FamilyPairGiftSelectorComponent(
    var itemClick: ((String, Boolean) -> Unit)
) : LegoComponent<FamilyPairGiftSelectorComponent.ViewHolder, FamilyPairGiftSelectorComponent.PairItem>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        // Inflated unattached; RecyclerView adds the row to the parent.
        val view = FamilyPairGiftSelectorBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: PairItem) {
        viewHolder.bind(model)
    }

    /**
     * index 0 means the left side; any other value means the right.
     */
    class PairItem(
        val bean: ActivityUserBean,
        isSelect: Boolean,
        val index: Int
    ) {
        var selected: Boolean = isSelect
    }

    inner class ViewHolder(vBinding: FamilyPairGiftSelectorBinding) : RecyclerView.ViewHolder(vBinding.root) {

        /**
         * Read by the click listener at tap time. It is null before the first bind, so earlier
         * taps do nothing.
         */
        private var item: PairItem? = null
        private var binding: FamilyPairGiftSelectorBinding = vBinding

        init {
            vBinding.root.setOnClickListener {
                val item = this.item
                if (item != null) {

                    val selectCurrent = item.selected?:false
                    // The model is changed in place. An item bound as unselected becomes selected
                    // on the first tap and itemClick gets true, but nothing here redraws the row.
                    item.selected = !selectCurrent

                    itemClick(item.bean.userID, item.selected)
                }
            }
        }

        fun bind(model: PairItem) {
            item = model

            // All four views get an explicit visibility on every bind, because a recycled holder
            // may last have shown the other side.
            if(model.index == 0){
                binding.layoutLeft.visibility = View.VISIBLE
                binding.flArrowLeft.visibility = View.VISIBLE
                binding.flArrowRight.visibility = View.GONE
                binding.layoutRight.visibility = View.GONE
            }else {
                binding.layoutLeft.visibility = View.GONE
                binding.layoutRight.visibility = View.VISIBLE
                binding.flArrowLeft.visibility = View.GONE
                binding.flArrowRight.visibility = View.VISIBLE
            }

            if(model.index == 0){
                // A null familyName shows as empty text.
                binding.tvFamilyNameLeft.text = model.bean.familyName ?: ""
                // Each side is half the screen width minus 68dp. For example, a 1080px screen at
                // density 3 gives 540 - 204 = 336px.
                binding.tvFamilyNameLeft.width = ScreenUtils.getScreenWidth() / 2 - ResourceUtils.dpToPx(68)

                // Skipped when the context is no longer alive. Otherwise the icon is
                // center-cropped with 1dp corners converted to pixels.
                binding.ivFamilyIconLeft?.also {
                    (if (it.context.isContextAlive()) Glide.with(it) else null)
                        ?.load(model.bean.familyIcon)
                        ?.transform(
                            CenterCrop(),
                            RoundedCorners(DensityUtils.dpToPx(1f))
                        )?.into(it)
                }

                // Set again on each bind, so the arrow opens the current bean's family page.
                binding.flArrowLeft.setOnDebouncedClick {
                    DeepLinkRouter.open(binding.flArrowLeft.context, CommunityRouter.familyUrl(model.bean.familyId.toString()))
                }

            }else {
                // Mirrors the left branch for the right-hand views.
                binding.tvFamilyNameRight.text = model.bean.familyName ?: ""
                binding.tvFamilyNameRight.width = ScreenUtils.getScreenWidth() / 2 - ResourceUtils.dpToPx(68)

                binding.ivFamilyIconRight?.also {
                    (if (it.context.isContextAlive()) Glide.with(it) else null)
                        ?.load(model.bean.familyIcon)
                        ?.transform(
                            CenterCrop(),
                            RoundedCorners(DensityUtils.dpToPx(1f))
                        )?.into(it)
                }

                binding.flArrowRight.setOnDebouncedClick {
                    DeepLinkRouter.open(binding.flArrowRight.context, CommunityRouter.familyUrl(model.bean.familyId.toString()))
                }
            }
        }

    }
}
