/*
 * Shows a section title in a tag list: the root view of the inflated binding receives the model's
 * title text on every bind.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.TagTitleBinding

class KtvRoomTagTitleComponent : LegoComponent<KtvRoomTagTitleComponent.ViewHolder, KtvRoomTagTitleComponent.TitleModel>() {

    inner class ViewHolder(val binding: TagTitleBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * The title may be null, and a null title is passed straight to the view's text.
     */
    class TitleModel(val title: String?)

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = TagTitleBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: TitleModel) {
        viewHolder.binding.root.text = model.title
    }
}
