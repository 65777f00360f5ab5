/*
 * Binds one recommended family to a card showing its cover, name, member count and a checkbox. The
 * checkbox writes straight into the model's checked flag and then refreshes the whole friends
 * adapter passed in, so rows that read the same flags redraw. onViewVisible sets the model's
 * isShow flag the first time the card becomes visible.
 */
package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.guide.NuxGuideFriendsAdapter
import com.lorrenia.quasato.user.model.RecommendFamilyModel

class NextGuideFamilyCardComponent(
    private val adapter: NuxGuideFriendsAdapter,
    private val page: String
) : TraceLegoComponent<NextGuideFamilyCardComponent.ViewHolder, RecommendFamilyModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.u, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: RecommendFamilyModel) {
        // The old listener is detached before isChecked is set, so binding a recycled holder does
        // not run the previous listener and overwrite another model's flag.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = model.checked
        holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
            model.checked = isChecked
            // The whole shared adapter is refreshed, not just this card, so other views bound to
            // the same models pick up the new flag.
            adapter.notifyDataSetChanged()
        }
        // The cover load is skipped when the view's context fails isContextValid, and the image
        // view then keeps whatever it showed before.
        holder.ivFamilyCover.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }?.load(model.coverUrl)?.into(holder.ivFamilyCover)
        holder.tvFamilyName.text = model.name
        holder.tvMembers.text = "${model.totalCount}"
    }

    override fun onViewVisible(holder: ViewHolder, model: RecommendFamilyModel) {
        if (!model.isShow) {
            model.isShow = true
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivFamilyCover: ImageView by bindView(R.id.s0)
        val tvFamilyName: TextView by bindView(R.id.n2)
        val checkbox: CheckBox by bindView(R.id.i)
        val tvMembers: TextView by bindView(R.id.v2)
    }
}
