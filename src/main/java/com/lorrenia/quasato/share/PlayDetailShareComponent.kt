/*
 * Binds each share-channel item to a row with an icon and a label, and passes taps to the listener
 * registered with setShareItemClickedEvent. getViewHolder inflates the same layout id as the
 * more-actions component, and onBindData fills the row from a ShareItem.
 */
package com.lorrenia.quasato.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.share.model.ShareType

/**
 * 点击分享 分享渠道
 *
 */
class PlayDetailShareComponent : LegoComponent<PlayDetailShareComponent.ViewHolder, PlayDetailShareComponent.ShareItem>() {

    /**
     * Read at click time, so a listener set after binding still receives taps. With none set, a
     * tap does nothing.
     */
    private var mShareItemClickedListener: ShareItemClickListener? = null

    fun setShareItemClickedEvent(listener: ShareItemClickListener) {
        mShareItemClickedListener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.h, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(viewHolder: ViewHolder, model: ShareItem) {
        // For the in-app share type, the item's own name is ignored and a string resource is shown
        // instead. Every other type shows model.name.
        if (model.type == ShareType.TYPE_IN_APP.typeId) {
            viewHolder.nameText.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.w0)
        } else {
            viewHolder.nameText.text = model.name
        }
        viewHolder.iconImg.setImageResource(model.icon)
        viewHolder.layout.setOnClickListener {
            if (mShareItemClickedListener != null) {
                mShareItemClickedListener?.onItemClick(model)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconImg: ImageView by bindView<ImageView>(R.id.t0)
        val nameText: TextView by bindView<TextView>(R.id.u0)
        val layout: RelativeLayout by bindView<RelativeLayout>(R.id.v0)
    }

    /**
     * toString prints Model(...) in place of the data-class default, which matches the other share
     * item classes.
     */
    data class ShareItem(val type: Int, val name: String, val icon: Int) {
        override fun toString(): String = "Model(type=$type, name=$name, icon=$icon)"
    }

    interface ShareItemClickListener {
        fun onItemClick(model: ShareItem)
    }

}
