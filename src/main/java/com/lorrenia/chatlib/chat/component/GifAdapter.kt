/*
 * Binds GIF thumbnails in a list. Each row inflates chat_say_hi_gif and loads the GIF's URL into
 * its image view through ImageLoader with Glide request options. A tap is forwarded to
 * OnGifClickListener together with the model's watermark URL.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import image.ImageLoader

class GifAdapter(private val listener: OnGifClickListener) : ViewHolderDelegate<GifAdapter.GifViewHolder, GifAdapter.GifModel>() {

    override fun createViewHolder(parent: ViewGroup): GifViewHolder {
        return GifViewHolder(parent)
    }

    override fun onBindViewHolder(holder: GifViewHolder, model: GifModel) {
        ImageLoader.withView(holder.ivGif)
            .load(model.gif.url)
            .apply(
                RequestOptions().centerCrop()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .priority(Priority.HIGH)
            )
            .into(holder.ivGif)

        holder.itemView.setOnClickListener {
            // watermarkUrl is only passed through on click and may be null; it plays no part in
            // what the row displays.
            listener.onGifClick(model.gif, model.watermarkUrl)
        }
    }


    class GifViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.chat_say_hi_gif,
            parent,
            false
        )
    ) {
        val ivGif: ImageView by bindView(R.id.t2)
    }

    interface OnGifClickListener {
        fun onGifClick(chatGifBean: ChatGifBean, watermarkUrl: String?)
    }

    class GifModel(val gif: ChatGifBean, val watermarkUrl: String?)
}
