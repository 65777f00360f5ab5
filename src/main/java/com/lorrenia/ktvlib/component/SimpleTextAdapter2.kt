/*
 * Shows one line of text per list item: createViewHolder inflates the view binding and keeps it in
 * the holder, and each bind writes the model's name into the binding's text view.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import databinding.SimpleTextItemBinding

class SimpleTextAdapter2 :
    ViewHolderDelegate<SimpleTextAdapter2.SimpleTextViewHolder, SimpleTextAdapter2.SimpleTextModel>() {

    override fun createViewHolder(root: ViewGroup): SimpleTextViewHolder {
        val binding = SimpleTextItemBinding.inflate(LayoutInflater.from(root.context), root, false)
        // The binding's root is passed as the item view, so the holder's view and its binding
        // refer to the same inflated layout.
        return SimpleTextViewHolder(binding, binding.root)
    }

    override fun bindViewHolder(viewHolder: SimpleTextViewHolder, model: SimpleTextModel) {
        viewHolder.binding.textView.text = model.name
    }

    class SimpleTextViewHolder(
        val binding: SimpleTextItemBinding,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)

    /**
     * A null name leaves the text view empty.
     */
    class SimpleTextModel(
        @JvmField var name: String?
    )
}
