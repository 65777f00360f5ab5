/*
 * Shows a list row whose content comes entirely from a fixed layout: getViewHolder inflates it,
 * and binding changes nothing.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R

class KtvRoomPkHistoryTitleComponent : LegoComponent<KtvRoomPkHistoryTitleComponent.ViewHolder, KtvRoomPkHistoryTitleComponent.TitleModel>() {
    /**
     * Nothing is bound because TitleModel carries no data.
     */
    override fun onBindData(holder: ViewHolder, model: TitleModel) {

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.T4, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Has no fields; an instance only marks where this row appears in the list.
     */
    class TitleModel
}
