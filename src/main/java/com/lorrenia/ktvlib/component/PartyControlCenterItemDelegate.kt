/*
 * Binds control-center entries to a row of text, a rounded icon and a dot image. Each Model holds
 * a title, an icon URL, a red-dot switch and an optional config bean. Taps forward the clicked
 * view and the whole Model to the optional PartyUserClickListener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.ktv.bean.PartyControlCenterConfigItemBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.utils.CornerRadii
import image.ImageLoader
import listener.PartyUserClickListener

class PartyControlCenterItemDelegate(private val itemListener: PartyUserClickListener?) :
        ViewHolderDelegate<PartyControlCenterItemDelegate.PartyControlCenterItemViewHolder, PartyControlCenterItemDelegate.Model>() {

    /**
     * model may be null; this delegate never reads it and only passes it along inside the Model on
     * click.
     */
    data class Model(@JvmField val title: String?,
                     @JvmField val icon: String?,
                     @JvmField val showRedDot: Boolean,
                     @JvmField val model: PartyControlCenterConfigItemBean?)

    class PartyControlCenterItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvText: TextView by bindView(R.id.qs)
        val imgIcon: ImageView by bindView(R.id.m7)
        val imgRedDot: ImageView by bindView(R.id.y7)
    }

    override fun createViewHolder(viewGroup: ViewGroup): PartyControlCenterItemViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.d4, viewGroup, false)
        return PartyControlCenterItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PartyControlCenterItemViewHolder, model: Model) {
        holder.tvText.text = model.title
        // The corner radius is 4 dp converted to pixels. The same color resource fills the view
        // while loading and after a failed load, so a failure looks the same as a pending load.
        ImageLoader.with(holder.imgIcon).load(model.icon).transform(CornerRadii(ResourceUtils.dpToPx(4))).placeholder(GeneralR.color.a).error(GeneralR.color.a).into(holder.imgIcon)
        holder.imgRedDot.visibility = if (model.showRedDot) View.VISIBLE else View.GONE
        // With a null listener the row still takes the tap, but nothing happens.
        holder.itemView.setOnClickListener {
            itemListener?.onItemClick(it, model)
        }
    }
}
