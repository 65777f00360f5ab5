/*
 * List component that inflates one chorus item layout per row. On bind it hands the row's
 * IntimateChorusBean and the shared click interaction to the item's chorus view.
 */
package com.lorrenia.quasato.intimate.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.models.bean.IntimateChorusBean
import databinding.IntimateChorusItemBinding
import listener.ChorusInteraction

class IntimateChorusComponent(
    private val interaction: ChorusInteraction
) : LegoComponent<IntimateChorusComponent.Holder, IntimateChorusComponent.ChorusItemModel>() {

    override fun getViewHolder(parent: ViewGroup): Holder {
        val binding =
            IntimateChorusItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindData(holder: Holder, model: ChorusItemModel) {
        holder.binding.chorusView.bindData(model.model, interaction)
    }

    /**
     * Row model that carries the bean passed to the chorus view on bind.
     */
    class ChorusItemModel(val model: IntimateChorusBean)

    class Holder(val binding: IntimateChorusItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
