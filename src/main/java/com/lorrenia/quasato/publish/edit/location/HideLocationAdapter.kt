/*
 * Renders the single hide-location row of the location picker list. Each bind stores the model in
 * the row's tag, shows its text and toggles a check icon from the model's selected flag. A click
 * forwards the adapter position and that tagged model to the shared click listener, and the
 * presenter tells this row from place rows by the model's type.
 */
package com.lorrenia.quasato.publish.edit.location

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class HideLocationAdapter constructor(private val listener: LocationListAdapter.LocationClickListener) : ViewHolderDelegate<HideLocationAdapter.HideLocationViewHolder, HideLocationAdapter.HideLocationModel>() {

    override fun createViewHolder(parent: ViewGroup): HideLocationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_update_recording_hide_location, null)
        return HideLocationViewHolder(view).apply {
            itemView.setOnClickListener {
                // itemView.tag is read at click time, so it carries whichever model was last bound
                // to this recycled holder.
                listener.onItemClick(adapterPosition, itemView.tag)
            }
        }
    }

    override fun onBindViewHolder(holder: HideLocationViewHolder, model: HideLocationModel) {
        // The tag is set before anything else so the click handler always finds the model that
        // matches the shown text.
        holder.itemView.tag = model
        holder.mTvContent.text = model.content
        if (model.selected) {
            holder.mTvContent.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
            holder.mIvSelected.visibility = View.VISIBLE
        } else {
            holder.mIvSelected.visibility = View.GONE
        }
    }

    class HideLocationModel(var content: String) {
        var selected: Boolean = false
    }

    class HideLocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvSelected: ImageView by bindView(R.id.iv_selected)

        val mTvContent: TextView by bindView(R.id.tv_content)
    }

}
