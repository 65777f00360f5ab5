/*
 * Renders one selectable option row, with an icon, a description and a check mark that shows only
 * when the model is selected. Each tap is passed to the listener given to the constructor, along
 * with the option's value and description. The view holder looks up its three child views lazily,
 * and each lookup may return null.
 */
package com.lorrenia.quasato.share.dialog.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.share.R

import privacyoption.ButtonKeyOrBuilder

class DialogPrivacyOptionComponent(val clickItemListener: ButtonKeyOrBuilder) :
    LegoComponent<DialogPrivacyOptionComponent.ViewHolder, DialogPrivacyOptionComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.dialog_privacy_option_item, viewGroup, false))
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.iconView?.setImageResource(model.itemIconRes)
        holder.titleView?.text = model.itemDesc
        // INVISIBLE rather than GONE keeps the check mark's space, so selected and unselected rows
        // line up the same.
        holder.checkView?.visibility = if (model.isSelected){
            View.VISIBLE
        }else{
            View.INVISIBLE
        }
        // The click listener is set again on every bind, so a recycled row reports the model it
        // currently shows, not an earlier one.
        holder.itemView.setOnClickListener {
            clickItemListener.onOptionClick(model.selectedValue, model.itemDesc)
        }
    }

    /**
     * isSelected is the only var, so selection can change without building a new Model; the row
     * changes only after it is bound again.
     */
    data class Model(
        val selectedValue: Int,
        val itemIconRes: Int,
        val itemDesc: String,
        var isSelected: Boolean)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Each lookup runs once per holder on first access; if the layout lacks the id it yields
         * null and the ?. calls in onBindData skip that view.
         */
        val iconView: ImageView? by lazy { findIconView(itemView) }
        val titleView: TextView? by lazy { findTitleView(itemView) }
        val checkView: ImageView? by lazy { findCheckView(itemView) }

        private fun findIconView(itemView: View): ImageView?{
            return itemView.findViewById(R.id.X0)
        }

        private fun findCheckView(itemView: View): ImageView?{
            return itemView.findViewById(R.id.p1)
        }

        private fun findTitleView(itemView: View): TextView?{
            return itemView.findViewById(R.id.A4)
        }
    }
}
