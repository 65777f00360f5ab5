/*
 * Binds a plain text row: the holder inflates its own layout and onBindData writes the model's
 * type name into its single TextView, with no click handling set up in this class.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.model.follow.DateTypeModel
import com.lorrenia.starmakerapp.R

class DateTypeComponent(listener: MessageLegoAdapter.MessageListener?) : LegoComponent<DateTypeComponent.ViewHolder, DateTypeModel>() {

    private var mListener: MessageLegoAdapter.MessageListener? = listener
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the returned item view
     * itself.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.g7, parent, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: DateTypeModel) {
        holder.tvName.setText(model.typeName)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView by bindView(R.id.xI)
    }
}
