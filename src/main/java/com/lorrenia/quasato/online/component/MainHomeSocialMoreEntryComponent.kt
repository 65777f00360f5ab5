/*
 * Renders the trailing "more" entry of the home list, which carries no data and only forwards a
 * click to onItemClick. The holder is created from its view binding and remembered in mViewHolder.
 * Each bind resets the click listener and the start margin.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.onlinelib.R.dimen
import databinding.MoreEntryBinding

class MainHomeSocialMoreEntryComponent(
    val onItemClick: () -> Unit
) :
    LegoComponent<MainHomeSocialMoreEntryComponent.ViewHolder, MainHomeSocialMoreEntryComponent.MoreEntryModel>() {
    private var mViewHolder: ViewHolder? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = MoreEntryBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding, binding.root).apply {
            mViewHolder = this
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: MoreEntryModel) {
        viewHolder.itemView.setOnClickListener {
            onItemClick()
        }

        // Uses the same social_entry_margin_start dimension as the room entries. The layout params
        // must be MarginLayoutParams or the cast throws.
        val currentMargin = viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        currentMargin.marginStart = ResourceUtils.getDimensionPixelSize(dimen.social_entry_margin_start).toInt()
    }

    /**
     * Has no fields; it only marks a list position for this component.
     */
    class MoreEntryModel()

    class ViewHolder(private val binding: MoreEntryBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
