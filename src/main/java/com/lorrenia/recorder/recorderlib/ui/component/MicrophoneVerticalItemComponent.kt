/*
 * Lists one microphone as a radio button, labelled with name and checked from isSelected. A click
 * anywhere on the row reports the model's model string, not its position, so the listener
 * identifies the microphone by that key. The check only follows a new selection when the row is
 * bound again.
 */
package com.lorrenia.recorder.recorderlib.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class MicrophoneVerticalItemComponent : LegoComponent<MicrophoneVerticalItemComponent.ViewHolder, MicrophoneVerticalItemComponent.Model>() {

    var listener: MicrophoneListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val convertView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_microphone_vertical, viewGroup, false)
        return ViewHolder(convertView)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.rbItem.text = model.name
        holder.rbItem.isChecked = model.isSelected
        // This is set on every bind so the lambda captures the current model. With a null listener
        // the click does nothing.
        holder.itemView.setOnClickListener {
            listener?.onItemSelected(model.model)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rbItem: RadioButton by bindView(R.id.rb_item)
    }

    data class Model(
        var model: String,
        var name: String?,
        var isSelected: Boolean
    )

    interface MicrophoneListener {

        fun onItemSelected(model: String)
    }

}
