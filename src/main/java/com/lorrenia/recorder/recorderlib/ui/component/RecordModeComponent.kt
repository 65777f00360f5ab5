/*
 * Shows one record mode as a text row, and the mode string is the whole model. onBindData stores
 * the string both as the text and as the item view's tag. The click handler is attached once per
 * holder and reads the tag back, so a recycled holder reports the mode it currently shows.
 */
package com.lorrenia.recorder.recorderlib.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class RecordModeComponent(val listener: RecordModeListener) : LegoComponent<RecordModeComponent.ViewHolder, String>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val convertView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_record_mode, viewGroup, false)
        return ViewHolder(convertView).apply {
            itemView.setOnClickListener { view ->
                val modeType = view.tag as? String
                modeType?.let {
                    listener.onRecordModeSelect(it)
                }
            }
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: String) {
        viewHolder.itemView.tag = model
        viewHolder.tvModeItem.text = model
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvModeItem: TextView by bindView(R.id.tv_mode_item)
    }

    interface RecordModeListener {

        fun onRecordModeSelect(recordMode: String)
    }

}
