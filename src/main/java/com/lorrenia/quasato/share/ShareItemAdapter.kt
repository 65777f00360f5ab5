/*
 * Binds share channel items into list rows as a view holder delegate. Each row shows a name and
 * icon, and items of type 19 or 20 show a red dot until a stored preference says it was seen. A
 * click first notifies the listener, then hides a visible dot and saves that preference, so later
 * binds keep the dot hidden.
 */
package com.lorrenia.quasato.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.prefs.AppPrefs
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class ShareItemAdapter : ViewHolderDelegate<ShareItemAdapter.ShareViewHolder, ShareItemAdapter.ShareItem>() {
    override fun createViewHolder(parent: ViewGroup): ShareViewHolder {
        return ShareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.component_play_detail_share, parent, false))
    }

    override fun onBindViewHolder(holder: ShareViewHolder, model: ShareItem) {
        holder.nameText.text = model.name
        holder.iconImg.setImageResource(model.iconRes)
        // Type 19 shows the dot while playlistShareDot2() is false, and type 20 while the
        // play-detail guide is unseen. Every other type hides it.
        if ((model.type == 19 && !UserPrefs.instance.playlistShareDot2()) || (model.type == 20 && !AppPrefs.isSeenPlayDetailGuide())) {
            holder.ivDot.visibility = View.VISIBLE
        } else {
            holder.ivDot.visibility = View.GONE
        }
        // The listener is null until setListener is called, and in that case a click only clears
        // the dot.
        holder.layout.setOnClickListener { _ ->
            listener?.onItemClick(model)
            // Checking the current visibility means the preference is written only on the first
            // click after the dot was shown.
            if (holder.ivDot.visibility == View.VISIBLE) {
                holder.ivDot.visibility = View.GONE
                when (model.type) {
                    19 -> {
                        UserPrefs.instance.playlistShareDot = true
                    }
                    20 -> {
                        AppPrefs.setSeenPlayDetailGuide(true)
                    }
                }
            }
        }
    }

    private var listener: ShareItemListener? = null
    fun setListener(listener: ShareItemListener) {
        this.listener = listener
    }

    interface ShareItemListener {
        fun onItemClick(item: ShareItem)
    }

    /**
     * 分享列表 item
     */
    class ShareItem(@JvmField val type: Int, @JvmField val name: String, @JvmField @DrawableRes val iconRes: Int) {
        /**
         * Equality and hashCode both use type, name and icon, so items differing in any one of
         * them are unequal and may hash differently.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShareItem) return false

            if (type != other.type) return false
            if (name != other.name) return false
            if (iconRes != other.iconRes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type
            result = 31 * result + name.hashCode()
            result = 31 * result + iconRes
            return result
        }

        override fun toString(): String {
            return "Model(type=$type, name=$name, icon=$iconRes)"
        }
    }

    class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconImg: ImageView by bindView(R.id.item_icon)
        val nameText: TextView by bindView(R.id.item_name)
        val layout: RelativeLayout by bindView(R.id.item_rl)
        val ivDot: ImageView by bindView(R.id.red_dot_share)
    }
}
