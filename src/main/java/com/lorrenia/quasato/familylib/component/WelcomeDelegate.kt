/*
 * Lists welcome text choices. Each row shows its text plus a check icon, which is visible only
 * when the bean's using flag is true. A tap on the row's root view passes the view and the bean to
 * the OnItemClickListener given at construction.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import listener.OnItemClickListener
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familyinterface.bean.FamilyWelcomeBean
import com.lorrenia.quasato.familylib.R

/**
 * With a null listener, taps are ignored.
 */
class WelcomeDelegate(private var listener: OnItemClickListener?) :
    ViewHolderDelegate<WelcomeDelegate.WelcomeViewHolder, FamilyWelcomeBean>() {

    class WelcomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView by bindView(R.id.txt_title)
        val ivSelect: ImageView by bindView(R.id.iv_select)
        val lytRoot: View by bindView(R.id.lyt_root)
    }

    override fun createViewHolder(viewGroup: ViewGroup): WelcomeViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.item_welcome, viewGroup, false)
        return WelcomeViewHolder(view)
    }

    override fun onBindViewHolder2(viewHolder: WelcomeViewHolder, model: FamilyWelcomeBean) {
        viewHolder.txtTitle.text = model.text
        // Both branches set visibility because holders are recycled and could keep the old state.
        if (model.using) {
            viewHolder.ivSelect.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space, so text lines up across selected and unselected
            // rows.
            viewHolder.ivSelect.visibility = View.INVISIBLE
        }
        viewHolder.lytRoot.setOnClickListener {
            listener?.onItemClick(it, model)
        }
    }
}
