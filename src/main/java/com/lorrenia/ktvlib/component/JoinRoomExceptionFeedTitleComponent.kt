/*
 * Renders a title row for the join-room exception feed. getViewHolder inflates the title binding
 * and keeps it in the ViewHolder, and onBindData writes the item's title into one text view.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import vs.JoinRoomExceptionFeedTitleBinding

class JoinRoomExceptionFeedTitleComponent() :
    LegoComponent<JoinRoomExceptionFeedTitleComponent.ViewHolder, JoinRoomExceptionFeedTitleComponent.TitleItem>() {

    /**
     * title is a mutable nullable field; a null title reaches the TextView as is and shows as
     * empty text.
     */
    class TitleItem(@JvmField var title: String?)

    class ViewHolder(val binding: JoinRoomExceptionFeedTitleBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = JoinRoomExceptionFeedTitleBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        /**
         * The binding is kept in the holder so onBindData can reach tvTitle without looking up
         * views again.
         */
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: TitleItem) {
        viewHolder.binding.tvTitle.text = model.title
    }
}
