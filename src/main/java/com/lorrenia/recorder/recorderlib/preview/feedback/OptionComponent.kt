/*
 * Builds RecyclerView rows for feedback options by inflating the option item layout into a
 * ViewHolder. Binding a model leaves the row unchanged.
 */
package com.lorrenia.recorder.recorderlib.preview.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.ItemFeedbackOptionBinding

class OptionComponent : LegoComponent<RecyclerView.ViewHolder, AiFeedbackOption>() {

    override fun getViewHolder(container: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = ItemFeedbackOptionBinding.inflate(LayoutInflater.from(container.context), container, false)

        // ViewHolder is abstract, so an anonymous subclass wraps the inflated root.
        return object : RecyclerView.ViewHolder(binding.root) {}
    }

    override fun onBindData(viewHolder: RecyclerView.ViewHolder, model: AiFeedbackOption) {
    }
}
