/*
 * Shows one A/B test key and value as a list row. getViewHolder inflates the row binding without
 * attaching it to the parent, and onBindData writes the model's key and value into two text views,
 * each with a fixed prefix.
 */
package com.lorrenia.quasato.test.develop.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import databinding.AbTestInfoBinding

class AbTestInfoComponent : LegoComponent<AbTestInfoComponent.ViewHolder, AbTestInfoComponent.Model>() {

    @SuppressLint("ClickableViewAccessibility")
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(AbTestInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // String templates print a null key or value as the text "null", so a missing entry shows
        // as "key:null".
        viewHolder.binding.tvKey.text = "key:${model.abTestKey}"
        viewHolder.binding.tvValue.text = "value:${model.abTestValue}"
    }

    data class Model(
        var abTestKey: String? = null,
        val abTestValue: String? = null,
    )

    class ViewHolder(binding: AbTestInfoBinding) : BindingViewHolder<AbTestInfoBinding>(binding)
}
