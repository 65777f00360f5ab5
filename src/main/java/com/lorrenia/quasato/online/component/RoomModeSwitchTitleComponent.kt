/*
 * Renders a single title row in a list. getViewHolder inflates the row layout without attaching
 * it, leaving the RecyclerView to attach it, and wraps the binding and its root in ViewHolder.
 * onBindData then copies TitleModel.title into the title text view each time the row is bound.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.RoomModeSwitchTitleBinding

class RoomModeSwitchTitleComponent : LegoComponent<RoomModeSwitchTitleComponent.ViewHolder, RoomModeSwitchTitleComponent.TitleModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = RoomModeSwitchTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val root: ConstraintLayout = binding.root
        return ViewHolder(binding, root)
    }

    override fun onBindData(holder: ViewHolder, item: TitleModel) {
        holder.binding.title.text = item.title
    }

    class ViewHolder(val binding: RoomModeSwitchTitleBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class TitleModel(
        @JvmField var title: String?
    )
}
