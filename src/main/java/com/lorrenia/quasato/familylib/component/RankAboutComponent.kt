/*
 * Shows a ranking "about" row titled from the model. Tapping it opens an alert dialog with the
 * model's content as the message. The page key, fixed at construction, selects the dialog title,
 * so each instance is tied to one ranking page. The dialog's single OK button only dismisses it.
 */
package com.lorrenia.quasato.familylib.component

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import app.almelin.ui.RankAboutViewHolder
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.familylib.bean.AlmeLinAboutBean
import dialog.DialogUtils

/**
 * page is compared against three known keys in showRankDialog; any other value, including null,
 * leaves the dialog without a title.
 */
class RankAboutComponent(private val page: String?) :
    ViewHolderDelegate<RankAboutViewHolder, RankAboutComponent.RankAboutModel>() {

    override fun createViewHolder(parent: ViewGroup): RankAboutViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.family_rank_about_item, parent, false)
        return RankAboutViewHolder(view)
    }

    override fun onBindViewHolder(holder: RankAboutViewHolder, model: RankAboutModel) {
        holder.tvTitle.text = model.title
        holder.aboutView.setOnClickListener {
            onItemClick(model, it)
        }
    }

    private fun onItemClick(model: RankAboutModel, view: View) {
        showRankDialog(view.context, model.content)
    }


    /**
     * The checks run in order: a null message shows no dialog at all, then an invalid context
     * stops before any dialog is built.
     */
    private fun showRankDialog(context: Context, msg: String?) {
        if (msg == null) return
        if (!ActivityUtils.isContextValid(context)) return
        // For example, page "family_ranking_gifter" yields the gifter about string, and
        // "family_ranking_other" yields null.
        val title: String? = when (page) {
            "family_ranking_star" -> ResourceUtils.getString(R.string.family_ranking_star_about)
            "family_ranking_contributor" -> ResourceUtils.getString(R.string.family_ranking_contributor_about)
            "family_ranking_gifter" -> ResourceUtils.getString(R.string.family_ranking_gifter_about)
            else -> null
        }
        // The result is handled as nullable, so show() is skipped when no dialog is returned.
        val alertDialog = DialogUtils.createAlertDialog(
            context,
            title,
            msg,
            ResourceUtils.getString(GeneralR.string.ok)
        ) { dialog, which -> dismissDialog(dialog, which) }
        alertDialog?.show()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * After init, title and content hold the bean's values, and either may be null.
     */
    class RankAboutModel(rankAbout: AlmeLinAboutBean) {
        var title: String? = hashCode().toString()
        var content: String? = null

        init {
            title = rankAbout.title
            content = rankAbout.content
        }
    }
}
