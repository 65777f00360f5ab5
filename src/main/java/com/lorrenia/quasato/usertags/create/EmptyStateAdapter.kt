/*
 * Supplies the row shown when the search keyword is empty; binding does nothing because the model
 * carries no data.
 */
package com.lorrenia.quasato.usertags.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.binding.ItemEmptyStateBinding

class EmptyStateAdapter : ViewHolderDelegate<EmptyStateAdapter.EmptyStateViewHolder, EmptyStateAdapter.EmptyStateModel>() {
    override fun onBindViewHolder2(holder: EmptyStateViewHolder, model: EmptyStateModel) {
    }

    override fun createViewHolder(parent: ViewGroup): EmptyStateViewHolder {
        return EmptyStateViewHolder(ItemEmptyStateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class EmptyStateViewHolder(private val binding: ItemEmptyStateBinding) : RecyclerView.ViewHolder(binding.root)

    class EmptyStateModel() {
        /**
         * The id comes from the instance's hashCode, which is identity-based for this plain class,
         * so each rebuild's new model usually gets a different id.
         */
        @JvmField
        var stableId = hashCode().toString()
    }
}
