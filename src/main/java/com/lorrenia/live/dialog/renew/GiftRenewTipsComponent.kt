/*
 * Renders each String model as one row of text in a Lego-based list. getViewHolder inflates the
 * row binding and wraps it in a ViewHolder. onBindData writes the model string into that holder's
 * text view.
 */
package com.lorrenia.live.dialog.renew

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.GiftRenewTipsBinding

class GiftRenewTipsComponent : LegoComponent<GiftRenewTipsComponent.ViewHolder, String>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself, and a view that
        // already has a parent would make that fail.
        val binding = GiftRenewTipsBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup, false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: String) {
        viewHolder.bindText(model)
    }

    inner class ViewHolder(private val binding: GiftRenewTipsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindText(text: String){
            binding.tvText.text = text
        }
    }

}
