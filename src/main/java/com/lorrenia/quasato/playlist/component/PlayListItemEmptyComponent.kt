/*
 * Builds a fixed empty-state row in code rather than from a layout: a centered TextView that fills
 * the parent's width with a set height. Each bind writes the same string resource into it and
 * ignores the model.
 */
package com.lorrenia.quasato.playlist.component

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.starmakerapp.R

class PlayListItemEmptyComponent : LegoComponent<PlayListItemEmptyComponent.ViewHolder, PlayListItemEmptyComponent.EmptyModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(
            TextView(viewGroup.context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setTextColor(ResourceUtils.getColor(R.color.q))
                // The height passes 80 through ResourceUtils.dpToPx, while the width follows the
                // parent.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(80))
            })

    /**
     * The cast always holds because getViewHolder makes the item view a TextView.
     */
    override fun onBindData(holder: ViewHolder, model: EmptyModel) {
        (holder.itemView as TextView).text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Ig)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * EmptyModel has no fields, and onBindData never reads it.
     */
    class EmptyModel()
}
