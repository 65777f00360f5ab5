/*
 * Inflates a layout for a list row and binds nothing to it. Its model has no fields, so every
 * instance of the row looks the same and shows only what the layout itself defines.
 */
package com.lorrenia.quasato.feature.sing.practics.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.NoPracticeTeachRecordBinding

class NoPracticeTeachRecordComponent : LegoComponent<NoPracticeTeachRecordComponent.Holder, NoPracticeTeachRecordComponent.NoPracticeRecordModel>() {

    override fun getViewHolder(parent: ViewGroup): Holder = Holder(NoPracticeTeachRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Left empty because the model has no data: whatever the row shows comes from the inflated
     * layout, and rebinding a recycled holder changes nothing.
     */
    override fun onBindData(holder: Holder, model: NoPracticeRecordModel) {
    }

    class Holder(private val binding: NoPracticeTeachRecordBinding) : RecyclerView.ViewHolder(binding.root)

    class NoPracticeRecordModel
}
