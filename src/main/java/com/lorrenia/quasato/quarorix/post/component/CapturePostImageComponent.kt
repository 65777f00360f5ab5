/*
 * Binds an ImageAttachment.Item into a photo cell. It shows the tvGif marker whenever the item has
 * a path, and loads that path as a bitmap with a shared placeholder through Glide, but only when
 * the network is connected. The item click listener only reads interaction, whose getter always
 * returns null, so taps change nothing.
 */
package com.lorrenia.quasato.quarorix.post.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindItemView
import com.lorrenia.quasato.core.toolkit.ext.isNetworkConnected
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R

class CapturePostImageComponent : LegoComponent<CapturePostImageComponent.ViewHolder, ImageAttachment.Item>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.N6, parent, false)
        return ViewHolder(view).apply {
            itemView.setOnClickListener { view ->
                interaction?.let { }
            }
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: ImageAttachment.Item) {
        // The marker depends only on the path being non-empty according to StringUtils, not on
        // what kind of file it is.
        if (StringUtils.isNotEmpty(model.path)) {
            viewHolder.tvGif.visibility = View.VISIBLE
        } else {
            viewHolder.tvGif.visibility = View.GONE
        }
        // asBitmap decodes a still image, so an animated file shows one frame. Offline, no request
        // is made, and a recycled holder keeps its earlier image.
        val context = viewHolder.itemView.context
        (if (isNetworkConnected(context)) Glide.with(context) else null)?.asBitmap()?.load(model.path)?.placeholder(SharedR.drawable.M)?.into(viewHolder.imgPhoto)
    }

    // Interaction declares no callbacks, so no value is kept.
    var interaction: Interaction?
        get() = null
        set(value) {}

    interface Interaction {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPhoto: ImageView by bindItemView(R.id.Rb)
        val tvGif: View by bindItemView(R.id.IG)
    }
}
