/*
 * Renders one text row in a component-based list: getViewHolder inflates the row layout and caches
 * its title view through a lazy binding, and onBindData copies the model's title string into that
 * view each time the row is bound.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class KtvRoomPkInvitingTitleComponent :
    LegoComponent<KtvRoomPkInvitingTitleComponent.ViewHolder, KtvRoomPkInvitingTitleComponent.Model>() {
    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.title.text = model.title
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.W4, parent, false))
    }

    data class Model(val title: String)
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title by bindView<TextView>(R.id.RC)
    }
}
