/*
 * Shows one share option as a list row with an icon and a text taken from a ShareModel. A tap on
 * the row passes that model's id and text to the OnShareListener given to the component.
 */
package com.lorrenia.recorder.recorderlib.voice.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import databinding.ItemVoiceRangeCheckShareBinding

class VoiceRangeCheckShareComponent(private val listener: OnShareListener) : LegoComponent<VoiceRangeCheckShareComponent.ViewHolder, VoiceRangeCheckShareComponent.ShareModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        // The binding is inflated with attachToRoot false, so the container only supplies layout
        // params and the list adds the view itself.
        val binding = ItemVoiceRangeCheckShareBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: ShareModel) {
        // The listener is set again on every bind and replaces the earlier one, so a recycled row
        // reports the model it shows now, not the one it showed before.
        viewHolder.itemView.setOnClickListener { listener.onShareSelected(model.shareTypeId, model.shareDesc) }
        viewHolder.binding.ivShareIcon.setImageResource(model.shareIcon)
        viewHolder.binding.tvShareDesc.setText(model.shareDesc)
    }

    data class ShareModel(
        val shareTypeId: Int,
        val shareDesc: String,
        val shareIcon: Int
    )

    class ViewHolder(binding: ItemVoiceRangeCheckShareBinding) : BindingViewHolder<ItemVoiceRangeCheckShareBinding>(binding)

    interface OnShareListener {
        fun onShareSelected(shareTypeId: Int, shareDesc: String)
    }
}
