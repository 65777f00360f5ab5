/*
 * Renders a section header row. getViewHolder inflates the title layout and keeps its binding in
 * the holder, and onBindData copies TitleModel.title into the binding's text view.
 */
package com.lorrenia.quasato.feature.party.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.PartySocialUserTitleBinding

class PartySocialUserTitleComponent :
    LegoComponent<PartySocialUserTitleComponent.ViewHolder, PartySocialUserTitleComponent.TitleModel>() {
    class ViewHolder(val binding: PartySocialUserTitleBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * The title is nullable; setting a null title on the TextView leaves it showing no text.
     */
    class TitleModel(@JvmField var title: String?)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = PartySocialUserTitleBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: TitleModel) {
        viewHolder.binding.tvTitle.text = model.title
    }
}
