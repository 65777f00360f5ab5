/*
 * Renders family trait labels as small text chips with view binding. A flag given at construction
 * switches every created holder to a compact list style.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyTraitLabel
import databinding.FamilyTraitLabelBinding

/**
 * listView is read only in createViewHolder, so changing it later leaves holders that already
 * exist unchanged.
 */
class FamilyTraitLabelAdapter(private var listView: Boolean) : ViewHolderDelegate<FamilyTraitLabelAdapter.FamilyTraitLabelViewHolder, FamilyTraitLabelAdapter.FamilyTraitLabelModel>() {
    class FamilyTraitLabelViewHolder(val binding: FamilyTraitLabelBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun createViewHolder(parent: ViewGroup): FamilyTraitLabelViewHolder {
        val binding = FamilyTraitLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FamilyTraitLabelViewHolder(binding).apply {
            // The style is applied once per holder at creation, not on bind, so recycled holders
            // keep it.
            if (listView) {
                // Compact label style for list rows
                binding.root.layoutParams = binding.root.layoutParams.apply { height = ResourceUtils.dpToPx(16) }
                // 10f is passed without a unit, which TextView treats as scaled pixels.
                binding.labelText.setTextSize(10.0f)
                binding.labelText.setTextColor(ResourceUtils.getColor(R.color.trait_label_list_text))
            }
        }
    }

    override fun onBindViewHolder(holder: FamilyTraitLabelViewHolder, item: FamilyTraitLabelModel) {
        val label = item.label
        // Only the label's name is shown; a null name leaves the text empty.
        holder.binding.labelText.text = label.name
    }

    class FamilyTraitLabelModel(val label: FamilyTraitLabel)
}
