/*
 * Shows a static tips row inflated from its own layout. Binding does nothing, so
 * LongClickTipsModel carries no data and only selects this row type in the list.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.familylib.R

class FamilyMemberLongClickTipsComponent
    : LegoComponent<FamilyMemberLongClickTipsComponent.ViewHolder, FamilyMemberLongClickTipsComponent.LongClickTipsModel>() {
    override fun onBindData(holder: ViewHolder, model: LongClickTipsModel) {}

    override fun getViewHolder(viewGroup: ViewGroup) =
        ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_family_member_long_click_tips, viewGroup, false))

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class LongClickTipsModel
}
