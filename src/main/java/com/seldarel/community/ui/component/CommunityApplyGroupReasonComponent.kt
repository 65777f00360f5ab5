/*
 * A Lego list component that renders one application-reason row. It inflates the row layout for
 * each view holder and writes the model's title into the row's title view.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.ItemCommunityApplyGroupReasonBinding

class CommunityApplyGroupReasonComponent: LegoComponent<CommunityApplyGroupReasonComponent.ViewHolder, CommunityApplyGroupReasonComponent.ReasonItem>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemCommunityApplyGroupReasonBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(vh: ViewHolder, model: ReasonItem) {
        // A null title is passed straight to setText, so the row then shows empty text.
        vh.binding.tvTitle.setText(model.title)
    }

    /**
     * The item holds only the text to display, and it may be null.
     */
    class ReasonItem(@JvmField val title: String?)

    class ViewHolder(itemBing: ItemCommunityApplyGroupReasonBinding) : RecyclerView.ViewHolder(itemBing.root) {
        val binding = itemBing
    }
}
