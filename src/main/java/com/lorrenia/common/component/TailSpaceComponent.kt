package com.lorrenia.common.component

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.quavarex.lego.LegoComponent

/** An empty row of a given height and colour at the end of a list, so its last item clears the input bar. */
class TailSpaceComponent : LegoComponent<TailSpaceComponent.ViewHolder, TailSpaceComponent.AnnouncementTailItem>() {

    class AnnouncementTailItem(val colorRes: Int, val height: Int)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(View(parent.context))

    override fun onBindData(holder: ViewHolder, model: AnnouncementTailItem) {
        holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, model.height)
        holder.itemView.setBackgroundColor(ResourceUtils.getColor(model.colorRes))
    }
}
