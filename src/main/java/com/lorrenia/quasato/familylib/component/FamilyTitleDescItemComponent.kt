/*
 * Renders one list row showing an item title, a count text and a description, with an optional
 * divider above it. getViewHolder inflates the row layout, and onBindData copies a
 * FamilyTitleDescItemModel onto the views held by ViewHolder.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTitleDescItemBean
import com.lorrenia.quasato.shared.resource.R as SharedR

class FamilyTitleDescItemComponent : LegoComponent<FamilyTitleDescItemComponent.ViewHolder, FamilyTitleDescItemComponent.FamilyTitleDescItemModel>() {
    /**
     * Holds the four views looked up by id in the inflated row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(this, R.id.Y5)
        val titleNum: TextView by bindView(this, R.id.c6)
        val titleDesc: TextView by bindView(this, R.id.a6)
        val topLine: View by bindView<View>(this, R.id.h6)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val contentView = LayoutInflater.from(viewGroup.context).inflate(R.layout.R0, viewGroup, false)
        return ViewHolder(contentView)
    }

    override fun onBindData(holder: ViewHolder, model: FamilyTitleDescItemModel) {
        // Visibility is set in both branches because RecyclerView reuses holders, and a reused row
        // would otherwise keep the previous item's divider state.
        if (model.showTopLine) {
            holder.topLine.visibility = View.VISIBLE
        } else {
            holder.topLine.visibility = View.GONE
        }

        holder.title.text = model.itemDescInfo?.itemTitle
        // The count text is formatted from the shared string resource with titleNum and titleMax,
        // and a null bean or field gives 0 for that argument.
        holder.titleNum.text = ResourceUtils.getString(SharedR.string.AU, model.itemDescInfo?.titleNum ?: 0, model.itemDescInfo?.titleMax ?: 0)
        holder.titleDesc.text = model.itemDescInfo?.itemText
    }

    /**
     * showTopLine defaults to true, so rows show the divider unless told otherwise; a null
     * itemDescInfo leaves the title and description empty.
     */
    class FamilyTitleDescItemModel(var itemDescInfo: FamilyTitleDescItemBean? = null, var showTopLine: Boolean = true)
}
