/*
 * Shows a say-hi panel with a tip text, a title, a close icon and a nested list of GIF items. Each
 * item wraps one ChatGifBean in a SayHiImageItemComponent.GifModel together with the shared
 * watermark URL and uses the click listener given to the constructor. Text colors follow
 * hasPageBackground from SkinAwareComponent, which stays null until someone sets it.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import skin.SkinResources

class SayHiGifComponent(
    val listener: SayHiImageItemComponent.GifClickListener
) : LegoComponent<SayHiGifComponent.Holder, SayHiGifComponent.SayHiGifModel>(), SkinAwareComponent {

    /**
     * Only true selects the page-background colors; null and false both take the other branch.
     */
    override var hasPageBackground: Boolean? = null
    override var skinInfo: SkinResources.SkinInfo? = null

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.B, parent, false)
    ) {
        val tvSayHiText: TextView by bindView(R.id.he)
        val rvSayHiImages: RecyclerView by bindView(R.id.Ia)
        val ivClose: ImageView by bindView(R.id.s5)
        val tvTitle: TextView by bindView(R.id.ze)
    }

    /**
     * Input for one bind: the GIFs, the tip text and a watermark URL that may be null and is given
     * to every GIF item.
     */
    class SayHiGifModel(val gifs: List<ChatGifBean>, val tipText: String, val watermarkUrl: String?) {

    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    override fun onBindData(holder: Holder, model: SayHiGifModel) {

        holder.tvSayHiText.text = model.tipText
        // The nested adapter and its items are created only on a holder's first bind; later binds
        // of the same holder leave them as they are.
        if (holder.rvSayHiImages.adapter == null) {
            holder.rvSayHiImages.adapter = LegoAdapter().apply {
                x(SayHiImageItemComponent(listener))
                q(model.gifs.map { SayHiImageItemComponent.GifModel(it, model.watermarkUrl) })
            }
        }
        // Closing sets the item view's height to 0, so the space collapses while the item itself
        // stays in the outer list.
        holder.ivClose.setOnClickListener {
            holder.itemView.setLayoutHeight(0)
        }
        holder.ivClose.setColorFilter(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.T))

        // hasPageBackground is read on each bind, so a change shows only after the cell is bound
        // again.
        if (hasPageBackground == true) {
            holder.tvSayHiText.setTextColor(ResourceUtils.getColor(R.color.o))
            holder.tvTitle.setTextColor(ResourceUtils.getColor(R.color.o))
        } else {
            holder.tvSayHiText.setTextColor(ResourceUtils.getColor(R.color.p))
            holder.tvTitle.setTextColor(ResourceUtils.getColor(R.color.p))
        }
    }
}
