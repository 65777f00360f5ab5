/*
 * Binds full gif previews and sizes each item from the gif's dims. The url is loaded with high
 * priority, ARGB_8888 decoding and no transformation. Clicks pass the bean and watermarkUrl to the
 * listener, and the url is also stored as the item view's tag.
 */
package com.lorrenia.chatlib.chat.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import image.ImageLoader

class GifPreviewAdapter(private val listener: GifPreviewClickListener) : ViewHolderDelegate<GifPreviewAdapter.GifPreviewViewHolder, GifPreviewAdapter.GifPreviewItem>() {
    override fun createViewHolder(parent: ViewGroup): GifPreviewViewHolder =
        GifPreviewViewHolder(parent)

    override fun onBindViewHolder(holder: GifPreviewViewHolder, model: GifPreviewItem) {
        ImageLoader.with(holder.ivGif)
            .load(model.gifBean.url)
            .apply(RequestOptions().dontTransform().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).priority(Priority.HIGH))
            .into(holder.ivGif)
        holder.itemView.setOnClickListener { listener.onGifClick(model.gifBean, model.watermarkUrl) }
        holder.itemView.setTag(model.gifBean.url)
        // dims is read as width then height, and both must be positive, e.g. [320, 240] gives a
        // ratio of 320 / 240 ≈ 1.333.
        if (model.gifBean.dims.size >= 2 && (model.gifBean.dims[0] as Number).toInt() > 0 && (model.gifBean.dims[1] as Number).toInt() > 0) {
            // If the root view is not an EnhancedRelativeLayout, the as? cast yields null and no
            // ratio is set.
            val itemView = (holder.itemView as? EnhancedRelativeLayout)
            itemView?.setRatio(
                ((model.gifBean.dims[0] as Number).toInt() / (model.gifBean.dims[1] as Number).toFloat())
            )
        } else {
            val itemView = (holder.itemView as? EnhancedRelativeLayout)
            // Missing, short or non-positive dims fall back to a square ratio of 1.
            itemView?.setRatio(1.0f)
        }
    }

    class GifPreviewViewHolder(parent: ViewGroup) : androidx.recyclerview.widget.RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.s0, parent, false)
    ) {
        val ivGif: ImageView by bindView(R.id.t2)
    }

    class GifPreviewItem constructor(val gifBean: ChatGifBean, val watermarkUrl: String)

    interface GifPreviewClickListener {
        fun onGifClick(gifDetail: ChatGifBean, watermarkUrl: String)
    }
}
