/*
 * Shows a title row for a group in a RecyclerView: getViewHolder inflates the header layout and
 * looks up the title view once per holder, and onBindData copies the model's title into it.
 */
package com.lorrenia.recorder.recorderlib.sounddebugtool.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R

class HeaderComponent : LegoComponent<HeaderComponent.ViewHolder, HeaderComponent.HeaderModel>() {

    class HeaderModel(val title: String = "")

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The title view is looked up eagerly in the constructor, so the inflated layout must
         * contain this id or holder creation fails.
         */
        val title: TextView = view.findViewById(R.id.header_title)
    }

    override fun getViewHolder(viewGroup: ViewGroup): HeaderComponent.ViewHolder {
        return HeaderComponent.ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.headset_debug_header, viewGroup, false)
        )
    }

    /** The mode group's title (empty when the page has one group). */
    override fun onBindData(holder: HeaderComponent.ViewHolder, model: HeaderComponent.HeaderModel) {
        holder.title.text = model.title
    }

}
