/*
 * Renders a create-album row whose button layout opens FamilyAlbumBuildAndEditActivity, passing
 * null as the second launch argument. The listener is set again on each bind and uses the row's
 * own context.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bind
import com.lorrenia.quasato.familylib.FamilyAlbumBuildAndEditActivity
import com.lorrenia.quasato.familylib.R

class FamilyAlbumCreateComponent : LegoComponent<FamilyAlbumCreateComponent.ViewHolder, FamilyAlbumCreateComponent.CreateModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Y0, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: CreateModel) {
        holder.lytCreateButton2.setOnClickListener {
            FamilyAlbumBuildAndEditActivity.launch(holder.itemView.context, null)
        }
    }

    /**
     * Carries no data; it only gives the component a model type to bind against.
     */
    class CreateModel


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val createButton: TextView by bind(R.id.T)
        private val lytCreateButton: LinearLayout by bind(R.id.K3)

        /**
         * Only the layout wrapper is exposed, and it is the view that receives the click.
         */
        val lytCreateButton2: LinearLayout get() = lytCreateButton
    }
}
