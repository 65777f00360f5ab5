/*
 * Renders one user label as a styled text chip. getViewHolder inflates the row layout, and
 * onBindData sets the label's name along with a fixed background drawable and text colour.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.inviteuser.bean.UserLabel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class KtvChatUserLabelComponent : LegoComponent<KtvChatUserLabelComponent.ViewHolder, UserLabel>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelName by bindView<TextView>(R.id.og)
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.c6, container, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, model: UserLabel) {
        // A null name from the model shows as empty text.
        vh.labelName.text = model.name
        // Background and colour are reapplied on every bind, so a recycled view always gets this
        // style whatever it showed before.
        vh.labelName.setBackgroundResource(R.drawable.d0)
        vh.labelName.setTextColor(ResourceUtils.getColor(R.color.y))
    }
}
