/*
 * Shows a single create-family button row and forwards its taps to the ineraction listener. The
 * holder only inflates the layout and binds the button. Each bind restyles the button to the round
 * style and installs a new click listener, so a recycled holder calls the listener given to this
 * delegate. CreateFamilyModel carries no data and only marks this row's type.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

class CreateFamilyAdapter(val ineraction: CreateFamilyListener) : ViewHolderDelegate<CreateFamilyAdapter.CreateFamilyViewHolder, CreateFamilyAdapter.CreateFamilyModel>() {

    override fun createViewHolder(parent: ViewGroup): CreateFamilyViewHolder {
        return CreateFamilyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.I1, parent, false))
    }

    override fun onBindViewHolder(holder: CreateFamilyViewHolder, model: CreateFamilyModel) {
        holder.btnCreateFamily.setStyle(QuasaToButton.ButtonStyle.styleRound)
        holder.btnCreateFamily.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                ineraction.onCreateFamilyClick()
            }

        })
    }

    class CreateFamilyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val btnCreateFamily: QuasaToButton by bindView(R.id.N)
    }

    class CreateFamilyModel

    interface CreateFamilyListener {
        fun onCreateFamilyClick()
    }
}
