/*
 * Supplies a single list row whose button area, when tapped, opens the album build-and-edit
 * screen. The delegate inflates the row, and binding attaches the click handler that launches the
 * activity from the row's own context.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.FamilyAlbumBuildAndEditActivity
import com.lorrenia.quasato.familylib.R

class FamilyAlbumCreateAdapter : ViewHolderDelegate<FamilyAlbumCreateAdapter.CreateAlbumViewHolder, FamilyAlbumCreateAdapter.CreateAlbumModel>() {

    /**
     * Carries no data; an instance only marks the position where the create row appears.
     */
    class CreateAlbumModel

    class CreateAlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val createButton by bindView<TextView>(R.id.M)
        val lytCreateButton by bindView<LinearLayout>(R.id.U3)
    }

    override fun createViewHolder(parent: ViewGroup) = LayoutInflater
        .from(parent.context)
        .inflate(R.layout.family_album_create_item, parent, false)
        .let { CreateAlbumViewHolder(it) }

    override fun onBindViewHolder(holder: CreateAlbumViewHolder, model: CreateAlbumModel) {
        // The listener sits on the wrapping layout, so a tap anywhere inside it counts, not only a
        // tap on the text view.
        holder.lytCreateButton.setOnClickListener {
            this.onCreateClick(holder, it)
        }
    }
    private fun onCreateClick(holder: CreateAlbumViewHolder, view: View) {
        FamilyAlbumBuildAndEditActivity.start(holder.itemView.context, null)
    }
}
