/*
 * Renders one reward row of the returning-user dialog's list from an AwardModel. getViewHolder
 * inflates the row binding, and onBindData passes the model to the holder. The holder loads the
 * icon with Glide, sets the name, description and subscript texts, and hides the subscript view
 * when it has no text.
 */
package com.lorrenia.quasato.guide.olduser.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import databinding.ItemOldUserReturnAwardBinding

class OldUserReturnAwardComponent : LegoComponent<OldUserReturnAwardComponent.ViewHolder, OldUserReturnAwardComponent.AwardModel>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val view = ItemOldUserReturnAwardBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: AwardModel) {
        viewHolder.bind(model)
    }

    inner class ViewHolder(private val binding: ItemOldUserReturnAwardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: AwardModel) {
            with(binding) {
                // Skip image loading once the hosting context is gone
                if (ivIcon.context.isContextAlive()) {
                    // Passing the view to Glide.with ties the request to the lifecycle of the
                    // view's host.
                    Glide.with(ivIcon)?.load(model.iconUrl)?.into(ivIcon)
                }
                tvName.text = model.name
                tvDesc.text = model.desc
                tvSubscript.text = model.subscript

                // Visibility is set in both branches because a recycled holder may still carry the
                // previous row's state; null and "" both hide the subscript.
                if (model.subscript.isNullOrEmpty()) {
                    tvSubscript.setGone()
                } else {
                    tvSubscript.setVisible()
                }
            }
        }
    }

    /**
     * Every field is nullable and defaults to null; the dialog fills all four from each reward.
     */
    class AwardModel(
        val iconUrl: String? = null,
        val name: String? = null,
        val desc: String? = null,
        val subscript: String? = null
    )
}
