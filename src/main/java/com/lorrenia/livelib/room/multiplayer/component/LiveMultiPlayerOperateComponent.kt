/*
 * Renders one player-operation entry in a RecyclerView list. It inflates the row, fills the icon,
 * text and text colour from a LiveRoomPlayerOperateBean, and stores the bean as the row's tag so
 * the click handler can find it. The listener is handed to each ViewHolder when it is created, so
 * setOnItemClickListener must be called before holders are built; a later call does not reach rows
 * that already exist.
 */
package com.lorrenia.livelib.room.multiplayer.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveRoomPlayerOperateBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R.color
import callback.ItemClickListener

class LiveMultiPlayerOperateComponent : LegoComponent<LiveMultiPlayerOperateComponent.ViewHolder, LiveRoomPlayerOperateBean>() {

    private var mListener: ItemClickListener? = null

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.mListener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // Passing false for attachToRoot leaves adding the view to the RecyclerView itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.m1, parent, false)
        return ViewHolder(view, mListener)
    }

    override fun onBindData(viewHolder: ViewHolder, model: LiveRoomPlayerOperateBean) {
        viewHolder.mIvIcon?.setImageResource(model.resId)
        // A null desc becomes an empty string, so a recycled row does not keep its previous text.
        viewHolder.mTvDesc?.text = model.desc ?: ""
        // Ids 62 and 63 get color.B0, and every other id gets color.m.
        viewHolder.mTvDesc?.setTextColor(ResourceUtils.getColor(if (model.id != 62 && model.id != 63) color.m else color.B0))
        // The tag is rewritten on every bind, so a recycled row reports its current item when
        // clicked.
        viewHolder.itemView.setTag(R.id.p6, model)
    }

    class ViewHolder(itemView: View, listener: ItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view may be null, and the ?. calls in onBindData then skip that view.
         */
        val mIvIcon: ImageView? by bindView(R.id.v5)
        val mTvDesc: TextView? by bindView(R.id.ai)

        init {
            // The tag is read at click time rather than captured here, so the same handler serves
            // every item bound to this holder. A missing tag or one of another type makes the
            // click do nothing.
            itemView.setOnClickListener { view: View? ->
                val viewTag = view?.getTag(R.id.p6)
                val itemBean = if (viewTag is LiveRoomPlayerOperateBean)
                    viewTag
                else
                    null
                if (itemBean != null) {
                    listener?.onItemClick(itemBean)
                }
            }
        }
    }
}
