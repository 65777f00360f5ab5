/*
 * Binds each more-actions item of the share panel to a row with an icon, a label, a dot indicator
 * and a flag marker, and sends taps to the listener set through setMoreItemClickedEvent.
 * getViewHolder inflates the row, and onBindData fills it from a MoreItem. Whether the dot shows
 * depends on the item type and the isFollowNotify flag in UserStore.instance. Tapping a dotted
 * item of type 19 sets that flag, so the dot stays hidden on later binds.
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
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.UserStore

/**
 * 点击分享 更多区域
 *
 */
class PlayDetailMoreComponent : LegoComponent<PlayDetailMoreComponent.ViewHolder, PlayDetailMoreComponent.MoreItem>() {

    /**
     * The click lambda reads this field when it runs, so a listener set after rows are bound still
     * gets their taps.
     */
    private var mMoreItemClickedListener: MoreItemClickListener? = null

    fun setMoreItemClickedEvent(listener: MoreItemClickListener) {
        mMoreItemClickedListener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.h, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(viewHolder: ViewHolder, model: MoreItem) {
        viewHolder.nameText.text = model.name
        viewHolder.iconImg.setImageResource(model.icon)

        // The dot shows only for type 19 while isFollowNotify is false. Every other case hides it,
        // which also clears a dot left over on a recycled holder.
        if (model.type == 19 && !UserStore.instance.isFollowNotify) {
            viewHolder.ivDot.visibility = View.VISIBLE
        } else {
            viewHolder.ivDot.visibility = View.GONE
        }

        viewHolder.ivFlag.visibility = if (model.type == 27) View.VISIBLE else View.GONE
        // The listener is called before the dot is cleared. isFollowNotify is written only when
        // the dot was visible and the type is 19.
        viewHolder.layout.setOnClickListener {
            if (mMoreItemClickedListener != null) {
                mMoreItemClickedListener?.onItemClick(model)
            }
            if (viewHolder.ivDot.visibility == View.VISIBLE) {
                viewHolder.ivDot.visibility = View.GONE
                if (model.type == 19) {
                    UserStore.instance.isFollowNotify = true
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconImg: ImageView by bindView<ImageView>(R.id.t0)
        val nameText: TextView by bindView<TextView>(R.id.u0)
        val layout: RelativeLayout by bindView<RelativeLayout>(R.id.v0)
        val ivDot: ImageView by bindView<ImageView>(R.id.f3)
        val ivFlag: ImageView by bindView<ImageView>(R.id.Q0)
    }

    data class MoreItem(val type: Int, val name: String, val icon: Int) {
        override fun toString(): String = "Model(type=$type, name=$name, icon=$icon)"
    }

    interface MoreItemClickListener {
        fun onItemClick(model: MoreItem)
    }

}
