/*
 * Renders a selectable sticker tile whose layout and selection style depend on type. Type 2 is a
 * square grid cell with an overlay for selection; other types recolour the card. The icon comes
 * from one of three sources: a fixed colour for the empty sentinel index, a ColorDrawable when
 * imageUrl contains '#', or a connected-only Glide load with rounded corners sized to the cell.
 * Taps report the bound model to listener.
 */
package com.lorrenia.quasato.quarorix.post.component

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindItemView
import com.lorrenia.quasato.core.toolkit.ext.isNetworkConnected
import com.lorrenia.quasato.quarorix.post.model.ImageTemplateModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R

class PicassoStickerComponent(val type: Int) : LegoComponent<PicassoStickerComponent.ViewHolder, PicassoStickerComponent.Model>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView by bindItemView(R.id.Tb)
        val vSelect: View by bindItemView(R.id.lQ)
        val cardView: CardView by bindItemView(R.id.N2)

    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // Type 2 uses layout Af; every other value, including 1, uses Bf.
        val layoutId = when (type) {
            2 -> R.layout.Af
            else -> R.layout.Bf
        }
        val itemView = LayoutInflater.from(viewGroup.context).inflate(layoutId, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {

        if (type == 2) {
            // A null isSelect counts as not selected.
            if (model.isSelect == true) {
                viewHolder.vSelect.visibility = View.VISIBLE
            } else {
                viewHolder.vSelect.visibility = View.GONE
            }
            // Makes the cell one fifth of the screen width after 30dp of margin, minus 2dp, using
            // integer division. For example, at 1080px and 3x density: (1080 - 90) / 5 - 6 =
            // 192px.
            viewHolder.itemView.layoutParams.width = (ScreenUtils.getScreenWidth() - ResourceUtils.dp(30)) / 5 - ResourceUtils.dp(2)
            // Height copies width so the cell is square; other types keep the layout's own size.
            viewHolder.itemView.layoutParams.height = viewHolder.itemView.layoutParams.width
        } else {
            if (model.isSelect == true) {
                viewHolder.cardView.setCardBackgroundColor(ResourceUtils.color(SharedR.color.A1))
            } else {
                viewHolder.cardView.setCardBackgroundColor(ResourceUtils.color(SharedR.color.M1))
            }
        }

        // Reset on every bind so a recycled holder reports its current model.
        viewHolder.itemView.setOnClickListener {
            listener?.onItemClick(model)
        }

        if (model.index == EMPTY_MODEL_INDEX) {
            // Types 1 and 2 share colour u1 for the empty tile; every other type uses M1.
            val res = when (type) {
                1 -> SharedR.color.u1
                2 -> SharedR.color.u1
                else -> SharedR.color.M1
            }
            viewHolder.ivIcon.setImageResource(res)
        } else {
            val iconUrl = model.imageUrl

            // Any '#' anywhere in the string makes it a colour string for ColorUtils rather than a
            // URL.
            if (iconUrl != null && iconUrl.contains("#")) {
                val color = ColorUtils.parseColor(iconUrl)
                viewHolder.ivIcon.setImageDrawable(ColorDrawable(color))
            } else {
                (if (isNetworkConnected(viewHolder.itemView.context)) Glide.with(viewHolder.itemView) else null)
                        ?.load(iconUrl)
                        ?.placeholder(ColorDrawable(ResourceUtils.color(SharedR.color.L0)))
                        ?.transform(RoundedCorners(if (type == 2) DensityUtils.dp(4.0f) else DensityUtils.dp(2.0f)))
                        ?.override(viewHolder.itemView.layoutParams.width - ResourceUtils.dp(6), viewHolder.itemView.layoutParams.height - ResourceUtils.dp(6))
                        ?.into(viewHolder.ivIcon)

            }
        }
    }

    var listener: Listener? = null
    interface Listener {
        fun onItemClick(model: Model)
    }

    companion object {
        /**
         * Sentinel value compared against Model.index to mark the blank first tile.
         */
        const val EMPTY_MODEL_INDEX = "empty_model_index"
    }

    /**
     * Mutable tile data. Equality and hash cover all three fields, so changing isSelect on a model
     * held in a hashed collection leaves it under a stale hash.
     */
    class Model {
        var index: String?
        var imageUrl: String?
        var isSelect: Boolean?

        constructor(index: String?, imageUrl: String?, isSelect: Boolean?) {
            this.index = index
            this.imageUrl = imageUrl
            this.isSelect = isSelect
        }

        /**
         * Maps id to index and url to imageUrl, always unselected; a null model gives null index
         * and url.
         */
        constructor(model: ImageTemplateModel?) : this(model?.id, model?.url, false)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Model) return false

            if (index != other.index) return false
            if (imageUrl != other.imageUrl) return false
            if (isSelect != other.isSelect) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields contribute 0 to the hash.
            var result = index?.hashCode() ?: 0
            result = 31 * result + (imageUrl?.hashCode() ?: 0)
            result = 31 * result + (isSelect?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Model(index=$index, imageUrl=$imageUrl, isSelect=$isSelect)"
        }
    }
}
