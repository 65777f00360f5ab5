/*
 * Binds a PropsModel to an icon and a choose button. A null or empty iconUrl shows a built-in
 * drawable with one text, color and background. Any other URL is loaded with a second set of
 * styles. A click on the button reports the model's id and URL to the component's listener.
 */
package com.lorrenia.livelib.room.pk.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.resource.R as SharedR

class LivePkPunishPropsComponent : LegoComponent<LivePkPunishPropsComponent.ViewHolder, LivePkPunishPropsComponent.PropsModel>() {

    var listener: OnPropsClickListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.B4, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: PropsModel) {
        if (model.iconUrl.isNullOrEmpty()) {
            // Glide starts only when the item context exists and passes isContextValid. Otherwise
            // the chain ends in null and ivImage is left untouched.
            holder.itemView.context?.takeIf { it.isContextValid() }?.let { Glide.with(it) }
                ?.load(R.drawable.M0)
                ?.transform(n_2())
                ?.into(holder.ivImage)
            // The text, color and background are set again on every bind, in both branches. A
            // reused holder therefore never keeps the styling of the other branch.
            holder.tvChoose.text = ResourceUtils.getString(SharedR.string.lE)
            holder.tvChoose.setTextColor(ResourceUtils.getColor(SharedR.color.R0))
            holder.tvChoose.setBackgroundResource(R.drawable.X0)
        } else {
            holder.itemView.context?.takeIf { it.isContextValid() }?.let { Glide.with(it) }
                ?.load(model.iconUrl)
                ?.transform(n_2())
                ?.into(holder.ivImage)
            holder.tvChoose.text = ResourceUtils.getString(SharedR.string.iE)
            holder.tvChoose.setTextColor(ResourceUtils.getColor(SharedR.color.M1))
            holder.tvChoose.setBackgroundResource(R.drawable.V0)
        }
        // The click listener is replaced on each bind, so a recycled holder reports the model it
        // currently shows. iconUrl is passed on as-is, including null or empty.
        holder.tvChoose.setOnClickListener {
            listener?.onPropsSelected(model.id, model.iconUrl)
        }
    }

    data class PropsModel(
        var id: Int,
        var iconUrl: String?
    ) {
        /**
         * Prints "Model" rather than the class name. For example, PropsModel(5, null) gives
         * "Model(id=5, iconUrl=null)".
         */
        override fun toString(): String {
            return "Model(id=$id, iconUrl=$iconUrl)"
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImage: ImageView by bindView(this, R.id.x5)
        val tvChoose: TextView by bindView(this, R.id.Xi)
    }

    /**
     * Receives the id and the possibly null URL of the prop whose button was tapped.
     */
    interface OnPropsClickListener {
        fun onPropsSelected(id: Int, iconUrl: String?)
    }
}
