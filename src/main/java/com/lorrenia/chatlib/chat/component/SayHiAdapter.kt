/*
 * Renders a say-hi row with a tip text and a nested list of GIFs. Each ChatGifBean is wrapped in a
 * GifAdapter.GifModel together with the row's watermark URL, and GIF clicks go to the supplied
 * listener. The close button hides the row by setting its height to zero.
 */
package com.lorrenia.chatlib.chat.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setHeight
import com.lorrenia.quasato.general.comment.bean.ChatGifBean

class SayHiAdapter(private val listener: GifAdapter.OnGifClickListener) :
    ViewHolderDelegate<SayHiAdapter.SayHiViewHolder, SayHiAdapter.SayHiModel>() {
    override fun createViewHolder(parent: ViewGroup): SayHiViewHolder {
        return SayHiViewHolder(parent)
    }

    override fun bindViewHolder(holder: SayHiViewHolder, model: SayHiModel) {
        holder.sayHiTextView.text = model.tipText
        // The nested adapter and its GIF list are set up only on a holder's first bind; later
        // binds of the same holder leave them as they are.
        if (holder.imagesView.adapter == null) {
            holder.imagesView.adapter = LegoAdapter().also {
                it.B(GifAdapter(listener))
                // Every GIF gets the same watermarkUrl from the row model.
                it.u(model.gifs.map { GifAdapter.GifModel(it, model.watermarkUrl) })
            }
        }

        holder.closeView.setOnClickListener {
            // Collapses the row in place; the item stays in the adapter's data.
            holder.itemView.setHeight(0)
        }
        holder.closeView.setColorFilter(ResourceUtils.getColor(R.color.b))
    }

    /**
     * watermarkUrl is fixed at construction because its setter is private.
     */
    class SayHiModel(val gifs: List<ChatGifBean>, val tipText: String, watermarkUrl: String?) {
        var watermarkUrl: String? = watermarkUrl
            private set
    }

    class SayHiViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_say_hi, parent, false)) {
        val sayHiTextView: TextView by bindView(R.id.W8)
        val imagesView: RecyclerView by bindView(R.id.L6)
        private val titleView: TextView by bindView(R.id.g9)
        val closeView: ImageView by bindView(R.id.J2)
    }
}
