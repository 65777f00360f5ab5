/*
 * Binds one tile of a background-picker list. Each Model carries its position, an image URL and a
 * selected flag. onBindData loads the image with Glide into bgIv and mirrors the selected flag
 * onto selectIv. Tapping selectIv passes the model's index and URL to the BgSelectedListener given
 * at construction. The component never changes bgSelected itself, so the listener's owner must
 * update the models and rebind for the selection to show.
 */
package com.lorrenia.quasato.familylib.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isAliveContext
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import binding.ItemNewcomerBgBinding

class FamilyNewcomerBgDialogComponent(private val onBgSelectedListener: BgSelectedListener) : LegoComponent<FamilyNewcomerBgDialogComponent.ViewHolder, FamilyNewcomerBgDialogComponent.Model>() {
    data class Model(
        val index: Int = 0,
        val bgUrl: String? = null,
        var bgSelected: Boolean = false
    )
    class ViewHolder(binding: ItemNewcomerBgBinding) : BindingViewHolder<ItemNewcomerBgBinding>(binding)

    fun interface BgSelectedListener {
        fun onSelected(index: Int, url: String?)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemNewcomerBgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // The request manager is null when bgIv has no context or isAliveContext is false. In that
        // case the whole load chain is skipped, and bgIv keeps its previous image.
        val requestManager = viewHolder.binding.bgIv.context?.takeIf { it.isAliveContext }?.let { Glide.with(it) }
        requestManager?.load(model.bgUrl)
            ?.placeholder(R.drawable.e)
            ?.error(R.drawable.e)
            ?.into(viewHolder.binding.bgIv)

        viewHolder.binding.selectIv.isSelected = model.bgSelected
        viewHolder.binding.selectIv.setOnClickListener {
            // The index and URL are read from the model bound at the time, so a rebind with a new
            // model changes what a later tap reports.
            onBgSelectedListener.onSelected(model.index, model.bgUrl)
        }
    }
}
