/*
 * Renders a section header row in a Lego list: getViewHolder inflates the row layout for the
 * RecyclerView, the Holder looks up its TextView lazily through bindView, and onBindData copies
 * the model's title into that TextView.
 */
package com.lorrenia.quasato.quarorix.post.component

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class TemplateTitleComponent : LegoComponent<TemplateTitleComponent.Holder, TemplateTitleComponent.TemplateTitleModel>() {
    override fun getViewHolder(parent: ViewGroup): Holder {
        // attachToRoot is false because the RecyclerView attaches item views itself, while passing
        // parent still lets the layout's own layout params take effect.
        return Holder(ResourceUtils.getLayoutInflater().inflate(R.layout.a8, parent, false))
    }

    override fun onBindData(holder: Holder, model: TemplateTitleModel) {
        holder.title.text = model.title
    }

    class TemplateTitleModel(val title: String)
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title by bindView<TextView>(R.id.vM)
    }
}
