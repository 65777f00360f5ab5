/*
 * Shows song categories as fixed-width cards, each with a rounded cover image and a name, and
 * forwards a tapped card's type, name and target id to an optional listener. The companion
 * computes the card width from the screen width. createViewHolder applies that width to the item
 * and uses it as both sides of the image. onBindViewHolder loads the image and rebinds the click
 * handler for the current model.
 */
package com.lorrenia.quasato.sing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setSize
import com.lorrenia.quasato.core.toolkit.ext.setWidth
import image.ImageLoader

class SongCategoryAdapter2(private var listener: OnCategoryClickListener?) : ViewHolderDelegate<SongCategoryAdapter2.SongCategoryViewHolder, SongCategoryAdapter2.SongCategoryModel>() {

    interface OnCategoryClickListener {

        fun onCategoryClick(type: Int, name: String?, targetId: String?)
    }

    data class SongCategoryModel(
        var type: Int,
        var name: String?,
        var targetId: String?,
        var image: String?
    )


    inner class SongCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.iv_avatar)
        val nameView: TextView = view.findViewById(R.id.tv_name)
    }


    override fun createViewHolder(parent: ViewGroup): SongCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_song_category, parent, false)
        return SongCategoryViewHolder(view).apply {
            itemView.setWidth(itemWidth)
            avatarView.setSize(itemWidth, itemWidth)
        }
    }

    override fun onBindViewHolder(holder: SongCategoryViewHolder, model: SongCategoryModel) {
        // The same placeholder shows while loading and on failure. The 6 dp corner radius is
        // converted to pixels before the rounded-corner transform is applied.
        ImageLoader.with(holder.itemView.context).load(model.image).placeholder(R.drawable.song_place_holder).error(R.drawable.song_place_holder).dontAnimate().centerCrop().transform(RoundedCorners(DensityUtils.dpToPx(6f))).into(holder.avatarView)
        holder.nameView.text = model.name
        // Replaced on every bind, so a recycled card reports its newest model. With a null
        // listener the tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.onCategoryClick(model.type, model.name, model.targetId)
        }
    }


    companion object {
        /**
         * Evaluated once, when the companion is initialized: 29.4% of the screen width, truncated
         * toward zero. For example, a 1080 px screen gives 317.52, which becomes 317 px.
         */
        private val itemWidth = (ScreenUtils.getScreenWidth() * 0.294).toInt()

        /**
         * @return 歌单列表 card 的宽
         */
        @JvmStatic
        fun getItemWidth() = itemWidth
    }
}
