/*
 * Binds family welcome entries into a recycler list: getViewHolder inflates one row, and its
 * ViewHolder resolves the title, selection mark and root views, which onBindData then fills from a
 * FamilyWelcomeBean. The mutable listener is read only when a click happens, so replacing or
 * clearing it also affects rows that are already bound. Each click passes the clicked view and
 * that row's bean to the listener.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familyinterface.bean.FamilyWelcomeBean
import com.lorrenia.quasato.familylib.R

import itemclick.OnItemClickListener

class FamilyWelcomeComponent(var listener: OnItemClickListener?) : LegoComponent<FamilyWelcomeComponent.ViewHolder, FamilyWelcomeBean>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.U0, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: FamilyWelcomeBean) {
        viewHolder.txtTitle.text = model.text
        if (model.using) {
            viewHolder.ivSelect.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the mark's layout space reserved when the entry is not
            // in use.
            viewHolder.ivSelect.visibility = View.INVISIBLE
        }
        // The click handler is reassigned on every bind, so a recycled row reports the bean it
        // currently shows rather than an earlier one.
        viewHolder.lytRoot.setOnClickListener {
            listener?.onItemClick(it, model)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView by bindView(R.id.O6)

        val ivSelect: ImageView by bindView(R.id.W2)

        val lytRoot: View by bindView(R.id.U3)
    }

}
