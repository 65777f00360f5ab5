/*
 * Shows a title over a subtitle, with the title row removed from the layout when it has no text.
 * TitleWithSubtitleModel stores both strings at construction and exposes them read-only, and each
 * bind copies them into the holder's two TextViews.
 */
package com.lorrenia.quasato.familylib.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

class TitleWithSubtitleBinder() :
    ViewHolderDelegate<TitleWithSubtitleBinder.TitleWithSubtitleViewHolder, TitleWithSubtitleBinder.TitleWithSubtitleModel>() {

    class TitleWithSubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by bindView(R.id.tv_title)
        val tvChildTitle: TextView by bindView(R.id.tv_child_title)
    }

    /**
     * Both values are copied from the constructor parameters in init, and their setters are
     * private, so they cannot change after construction.
     */
    class TitleWithSubtitleModel(title: String?, childTitle: String?) {
        var title: String? = null
            private set
        var childTitle: String? = null
            private set

        init {
            this.title = title
            this.childTitle = childTitle
        }
    }

    override fun createViewHolder(parent: ViewGroup): TitleWithSubtitleViewHolder {
        return TitleWithSubtitleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.title_with_subtitle, parent, false)
        )
    }

    override fun onBindViewHolder2(
        vh: TitleWithSubtitleViewHolder,
        titleWithSubtitleModel: TitleWithSubtitleModel
    ) {
        // A null or empty title hides tvTitle with GONE. The subtitle has no such check and stays
        // visible, showing blank text when it is null.
        vh.tvTitle.visibility =
            if (!TextUtils.isEmpty(titleWithSubtitleModel.title)) View.VISIBLE else View.GONE
        vh.tvTitle.text = titleWithSubtitleModel.title.orEmpty()
        vh.tvChildTitle.text = titleWithSubtitleModel.childTitle.orEmpty()
    }
}
