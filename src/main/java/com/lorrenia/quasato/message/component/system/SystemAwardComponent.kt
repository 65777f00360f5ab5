/*
 * Renders a system award message. onCreateViewHolder inflates the row, and onBindData fills the
 * text, time, read-state background and a three-column grid of rewards, and stores actionUrl on
 * the item view's tag. Item clicks read that tag and pass it to the listener's onUrlClick. Taps on
 * the avatar or the right-side text view navigate to the same actionUrl directly through
 * DeepLinkRouter.
 */
package com.lorrenia.quasato.message.component.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.message.adapter.MessageAwardAdapter
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.SystemAwardModel
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.starmakerapp.R
import dateformat.DateFormatType
import dateformat.DateFormatUtil
import router.DeepLinkRouter

class SystemAwardComponent(listener: MessageLegoAdapter.MessageListener?) : BaseComponent<SystemAwardComponent.ViewHolder, SystemAwardModel>() {

    private var mListener: MessageLegoAdapter.MessageListener? = listener

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let { URL ->
            mListener?.onUrlClick(URL)
        }

    }

    override fun getBaseJumpUrl(model: SystemAwardModel?): String? {
        return model?.actionUrl
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wb, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: SystemAwardModel) {
        holder.itemView.tag = model.actionUrl
        holder.content.text = model.content
        // A null buttonValue clears the text, so a recycled row doesn't keep the previous model's
        // label.
        holder.rightCover.text = model.buttonValue ?: ""
        // updateTime is multiplied by 1000, so it is taken as seconds and converted to
        // milliseconds, e.g. 5 becomes 5000; a null updateTime passes null to the formatter.
        holder.timeStamp.text = DateFormatUtil.format(model.updateTime?.times(1000), DateFormatType.MM_DD_HH_MM_EN.value)
        // A null isRead is handled the same as false and gets the second background.
        if (model.isRead == true) {
            holder.itemView.setBackgroundResource(R.drawable.s)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.S5)
        }
        // A new adapter is built on every bind, so a recycled row shows only this model's rewards.
        val adapter = MessageAwardAdapter(model.actionUrl)
        holder.rvAwardList.adapter = adapter
        adapter.setAwards(model.rewards)
        holder.rvAwardList.layoutManager = GridLayoutManager(holder.content.context, 3)
        // Listeners are set again on each bind, so they capture the current model's actionUrl.
        holder.rightCover.setOnClickListener {
            DeepLinkRouter.navigate(holder.avatar.context, model.actionUrl)
        }
        holder.avatar.setOnClickListener {
            DeepLinkRouter.navigate(holder.avatar.context, model.actionUrl)
        }
    }



    /**
     * Holds the row's views, resolved by id through bindView.
     */
    class ViewHolder(itemView: View) : MessageEmptyHolder(itemView) {
        val avatar by bindView<CircleImageView>(R.id.te)
        val content by bindView<TextView>(R.id.ue)
        val rightCover by bindView<TextView>(R.id.jg)
        val timeStamp by bindView<TextView>(R.id.Oe)
        val rvAwardList by bindView<RecyclerView>(R.id.Lx)
    }
}
