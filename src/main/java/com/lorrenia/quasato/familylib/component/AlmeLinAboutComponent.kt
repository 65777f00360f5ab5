/*
 * Shows one about row: the title text comes from an AboutItem, and tapping the about view opens an
 * alert dialog with the item's content. getViewHolder inflates the row. onBindData fills the title
 * and attaches the click listener. showAboutDialog picks the dialog title from the page string
 * given to the constructor and shows a one-button dialog.
 */
package com.lorrenia.quasato.familylib.component

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.AlmeLinAboutBean
import com.lorrenia.quasato.familylib.viewholder.AlmeLinAboutViewHolder
import com.lorrenia.quasato.shared.resource.R as SharedR
import dialog.DialogHelper

class AlmeLinAboutComponent(val page: String? = "") :
    LegoComponent<AlmeLinAboutViewHolder, AlmeLinAboutComponent.AboutItem>() {
    /**
     * Both fields are copied from the bean at construction. The init block replaces the hash-based
     * default title, so title ends up as the bean's title, which may be null.
     */
    class AboutItem(aboutBean: AlmeLinAboutBean) {
        var title: String? = hashCode().toString()
        var content: String? = null

        init {
            title = aboutBean.title
            content = aboutBean.content
        }
    }

    override fun onBindData(holder: AlmeLinAboutViewHolder, model: AboutItem) {
        holder.vTitle.text = model.title
        // The listener captures this bound model, so a later bind replaces it with the new item's
        // content. The view's own context is used to build the dialog.
        holder.vAbout.setOnClickListener { v: View -> showAboutDialog(v.context, model.content) }
    }

    override fun getViewHolder(parent: ViewGroup): AlmeLinAboutViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.k1, parent, false)
        return AlmeLinAboutViewHolder(view)
    }

    private fun showAboutDialog(context: Context, content: String?) {
        // Null content makes the tap a no-op. The dialog is also skipped when ActivityUtils
        // reports the context unavailable.
        if (content == null) return
        if (!ActivityUtils.isActivityAvailable(context)) return
        // Any page other than the three listed, including the default empty string or null, leaves
        // title null.
        var title: String? = null
        when (page) {
            "family_ranking_star" -> title = ResourceUtils.getString(SharedR.string.tj)
            "family_ranking_contributor" -> title = ResourceUtils.getString(SharedR.string.rj)
            "family_ranking_gifter" -> title = ResourceUtils.getString(SharedR.string.sj)
        }
        val dialog = DialogHelper.showAlertDialog(
            context,
            title,
            content,
            ResourceUtils.getString(SharedR.string.ch0)
        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        // showAlertDialog's result is nullable, and the safe call skips show when it returns null.
        // The single button, labelled with SharedR.string.ch0, only dismisses.
        dialog?.show()
    }
}
