/*
 * Shows a family "about" row: an icon that opens the family's description in a dialog, and a
 * formatted album count. Binding wires the click to showAboutDialog with the model's content text.
 */
package com.lorrenia.quasato.familylib.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import dialogs.DialogUtils

class FamilyAboutAdapter : ViewHolderDelegate<FamilyAboutAdapter.FamilyAboutViewHolder, FamilyAboutAdapter.FamilyAboutModel>() {
    /**
     * The views are looked up lazily through bindView by id from the inflated item layout.
     */
    class FamilyAboutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val vAbout: ImageView by bindView(R.id.iv_about)
        val vFamilyAlbumCount: TextView by bindView(R.id.tv_family_album_count)
    }

    override fun createViewHolder(parent: ViewGroup): FamilyAboutViewHolder {
        return FamilyAboutViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_about_item, parent, false))
    }

    override fun onBindViewHolder(holder: FamilyAboutViewHolder, item: FamilyAboutModel) {
        // The listener is set again on every bind, so a recycled holder always opens the text of
        // the item it currently shows.
        holder.vAbout.setOnClickListener {
            showAboutDialog(holder.itemView.context, item.content)
        }
        // A null count is shown as 0, so the string never gets a null argument.
        holder.vFamilyAlbumCount.text = ResourceUtils.formatString(R.string.family_album_count, item.count ?: 0)
    }

    // Shows the text in a dialog with a single dismiss button, only while the context is still usable
    private fun showAboutDialog(context: Context, text: String?) {
        // With no text, no dialog is built.
        text ?: return
        if (!ActivityUtils.isContextValid(context)) return
        // The title is empty and the only button dismisses. The safe call skips show when no
        // dialog is returned.
        DialogUtils.createAlertDialog(context, "", text, ResourceUtils.getString(com.lorrenia.quasato.general.R.string.str_get_i_know)) { dialog, _ ->
            dialog.dismiss()
        }?.show()
    }

    class FamilyAboutModel(var content: String, var count: Int?)
}
