/*
 * Supplies a list row with no data: the holder only inflates its layout and onBindData does
 * nothing, so the row looks exactly like that layout.
 */
package com.lorrenia.quasato.usertags.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.EmptyBinding

class EmptyComponent : LegoComponent<EmptyComponent.ViewHolder, EmptyComponent.EmptyModel>() {
    override fun onBindData(holder: ViewHolder, model: EmptyModel) {}

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(EmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    class EmptyModel {
        // The identity hash gives every new EmptyModel its own key.
        @JvmField
        var key: String = hashCode().toString()
    }

    class ViewHolder(private val binding: EmptyBinding) : RecyclerView.ViewHolder(binding.root)
}
