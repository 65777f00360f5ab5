/*
 * Caches the checkbox, name, description and extra views of one content-language row, and stores
 * the bound ContentLanguageBean.
 */
package com.lorrenia.quasato.general.contentlanguage

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.guide.language.ContentLanguageBean

class ContentLanguageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each view is nullable because findViewById returns null when the inflated layout lacks that
     * id.
     */
    val checkBox: CheckBox? = itemView.findViewById(R.id.cb_language)
    val nameView: TextView? = itemView.findViewById(R.id.tv_language_name)
    val descView: TextView? = itemView.findViewById(R.id.tv_language_desc)
    val extraView: View? = itemView.findViewById(R.id.language_extra)
    private var item: ContentLanguageBean? = null

    fun setItem(item: ContentLanguageBean?) {
        this.item = item
    }
}
