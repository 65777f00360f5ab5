/*
 * Shows one picture in a list row from a ChatGifBean's url and reports taps on the row to an
 * optional listener, passing the bean and the model's watermark url. getViewHolder builds a Holder
 * that inflates the row layout and binds the image view by delegate, and onBindData then starts
 * the Glide load and sets the click handler.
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
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.comment.bean.ChatGifBean

class SayHiImageItemComponent(val listener: GifClickListener?) : LegoComponent<SayHiImageItemComponent.Holder, SayHiImageItemComponent.GifModel>() {


    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    override fun onBindData(holder: Holder, model: GifModel) {
        // When isAlive rejects the image view's context, the chain turns null and no Glide request
        // is made, so a recycled row keeps its old picture. The click handler below is still set.
        holder.ivGif.takeIf { isAlive(it.context) }
            ?.let { Glide.with(it) }
            ?.load(model.gifBean.url)
            ?.apply(RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).priority(Priority.HIGH))
            ?.into(holder.ivGif)
        // The handler is set again on every bind so that a recycled row reports its current model.
        // A null listener makes taps do nothing.
        holder.itemView.setOnClickListener {
            listener?.onGifClicked(model.gifBean, model.watermarkUrl)
        }
    }

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.C0, parent, false)) {
        val ivGif: ImageView by bindView(R.id.J4)
    }

    class GifModel(val gifBean: ChatGifBean, val watermarkUrl: String?)

    interface GifClickListener {
        fun onGifClicked(gifUrl: ChatGifBean, watermarkUrl: String?)
    }
}
