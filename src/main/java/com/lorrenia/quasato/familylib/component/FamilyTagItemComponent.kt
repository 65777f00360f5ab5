/*
 * Renders one family tag as a selectable chip: onBindData shows the tag name, picks text color and
 * background from the tag's isSelect flag, and passes taps to the listener given to the
 * constructor. The component never changes isSelect itself, so selection only shows after the
 * caller updates the model and rebinds.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyTag
import com.lorrenia.quasato.shared.resource.R.color

class FamilyTagItemComponent(private val itemClickListener: TagItemClickListener) : LegoComponent<FamilyTagItemComponent.ViewHolder, FamilyTagItemComponent.TagItemModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.f1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: TagItemModel) {
        holder.textView.text = model.tag.tagName
        // Both branches set the text color and the background, so a recycled view never keeps the
        // look of the tag it showed before.
        if (model.tag.isSelect) {
            holder.textView.setTextColor(ResourceUtils.getColor(color.A1))
            holder.textView.setBackground(ResourceUtils.getDrawable(R.drawable.o))
        } else {
            holder.textView.setTextColor(ResourceUtils.getColor(color.P))
            holder.textView.setBackground(ResourceUtils.getDrawable(R.drawable.n))
        }
        // Passes the whole model, including its position, so the listener can find and update the
        // tapped tag.
        holder.textView.setOnClickListener { itemClickListener?.onItemClick(model) }
    }

    interface TagItemClickListener {
        fun onItemClick(model: TagItemModel)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView by bindView(R.id.S5)
    }

    /**
     * position is not read in this file; it only travels with the model to the click listener.
     */
    class TagItemModel(var tag: FamilyTag,var position:Int)
}
