/*
 * Binds one GIF search result. It loads the GIF's url into the image with Glide, sets the cell's
 * aspect ratio from the GIF's dimensions, and forwards taps to GifClickListener along with the
 * search label. Holder inflates its own layout from the parent, so getViewHolder only constructs
 * it.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout

class GifSearchResultComponent(val listener: GifClickListener) : LegoComponent<GifSearchResultComponent.Holder, GifSearchResultComponent.GifSearchItem>() {
    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    override fun onBindData(holder: Holder, model: GifSearchItem) {
        // A request manager is only created when the view's context passes isValidContext.
        // Otherwise the safe calls skip the load, and a recycled image keeps what it last showed.
        val requestManager = if (holder.ivGif.context.isValidContext()) Glide.with(holder.ivGif) else null
        requestManager?.load(model.gif.url)?.apply(RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).priority(Priority.HIGH))?.into(holder.ivGif)
        holder.itemView.setOnClickListener { listener.onGifSelected(model.gif, model.label) }
        // Stores the url on the view so it can be read back from the view alone.
        holder.itemView.tag = model.gif.url
        // When checkDimsValid passes, the ratio is width over height, so 320 by 240 gives about
        // 1.33. Otherwise the cell is square. The safe cast makes this do nothing if the inflated
        // root is not an EnhancedRelativeLayout.
        if (model.gif.checkDimsValid()) {
            (holder.itemView as? EnhancedRelativeLayout)?.setRatio(model.gif.dimWidth.toFloat() / model.gif.dimHeight.toFloat())
        } else {
            (holder.itemView as? EnhancedRelativeLayout)?.setRatio(1f)
        }
    }

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.t0, parent, false)) {
        val ivGif: ImageView by bindView(R.id.J4)
    }

    class GifSearchItem(val gif: ChatGifBean, val label: String)

    interface GifClickListener {
        fun onGifSelected(gif: ChatGifBean, label: String)
    }
}
