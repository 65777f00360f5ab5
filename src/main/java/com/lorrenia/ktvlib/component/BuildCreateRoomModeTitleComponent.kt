/*
 * Supplies a plain header row for the room-mode list: each item wraps an optional title string,
 * and binding it writes that string into the row's single text view.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.CreateRoomModeTitleBinding

class BuildCreateRoomModeTitleComponent :
    LegoComponent<BuildCreateRoomModeTitleComponent.ViewHolder, BuildCreateRoomModeTitleComponent.TitleItem>() {

    class TitleItem(@JvmField var title: String?)

    class ViewHolder(val binding: CreateRoomModeTitleBinding, view: View) :
        RecyclerView.ViewHolder(view)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            CreateRoomModeTitleBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )

        /**
         * The binding is kept in the holder so that onBindData can reach tvTitle without looking
         * up views.
         */
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: TitleItem) {
        viewHolder.binding.run {
            tvTitle.text = model.title
        }
    }


}
