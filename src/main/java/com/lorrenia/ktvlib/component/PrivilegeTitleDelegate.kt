/*
 * Shows a section title: each Model carries one string, binding only copies it into the row's text
 * view, and rows have no click handling.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class PrivilegeTitleDelegate : ViewHolderDelegate<PrivilegeTitleDelegate.PrivilegeTitleViewHolder, PrivilegeTitleDelegate.Model>() {
    data class Model(@JvmField val title: String)

    class PrivilegeTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvText: TextView by bindView(R.id.qs)
    }

    override fun createViewHolder(viewGroup: ViewGroup): PrivilegeTitleViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.e4, viewGroup, false)
        return PrivilegeTitleViewHolder(view)
    }

    /**
     * The title is non-null in Model, so each bind overwrites whatever text a recycled row held.
     */
    override fun onBindViewHolder(holder: PrivilegeTitleViewHolder, model: Model) {
        holder.tvText.text = model.title
    }
}
