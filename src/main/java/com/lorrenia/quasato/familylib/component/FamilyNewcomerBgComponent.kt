/*
 * Shows one selectable background option. The image URL is loaded with Glide, using the same
 * placeholder while loading and on failure. The model's bgSelected flag is copied onto the select
 * view, and a tap reports the option's index and URL to the listener. The component never changes
 * bgSelected itself, so the highlight moves only when the caller updates the models and rebinds.
 */
package com.lorrenia.quasato.familylib.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder

import databinding.FamilyNewcomerBgItemBinding

class FamilyNewcomerBgComponent(private val onBgSelectedListener: BgSelectedListener)
    : LegoComponent<FamilyNewcomerBgComponent.ViewHolder, FamilyNewcomerBgComponent.Model>() {
    @SuppressLint("ClickableViewAccessibility")
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(FamilyNewcomerBgItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        val lifeCycleStatus: Context? = viewHolder.binding.bgImage.context
        // When the context fails isValid the chain becomes null, so no load, placeholder or target
        // is applied and the image view keeps whatever it showed before.
        lifeCycleStatus?.let {
            if (!it.isValid) null else Glide.with(it)
        }?.load(model.bgUrl)?.placeholder(R.drawable.bg_family_newcomer_placeholder)?.error(R.drawable.bg_family_newcomer_placeholder)?.into(viewHolder.binding.bgImage)
        viewHolder.binding.selectView.isSelected = model.bgSelected
        viewHolder.binding.selectView.setOnClickListener { v ->
            onBgSelectedListener.onBgSelected(model.index, model.bgUrl)
        }
    }

    /**
     * As a data class, two models with the same index, URL and selected flag compare equal, and
     * bgSelected is the only field that can change after creation.
     */
    data class Model(
        val index: Int = 0,
        val bgUrl: String? = null,
        var bgSelected: Boolean = false)

    class ViewHolder(binding: FamilyNewcomerBgItemBinding)
        : BindingViewHolder<FamilyNewcomerBgItemBinding>(binding)

    interface BgSelectedListener {
        fun onBgSelected(selectedIndex: Int, bgUrl: String?)
    }

}
