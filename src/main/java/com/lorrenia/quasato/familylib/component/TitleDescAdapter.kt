/*
 * Binds a title-description row made of an optional top divider, a title, a count shown against
 * its maximum, and a description. All of these come from a FamilyTitleDescItemBean that may be
 * null.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTitleDescItemBean

class TitleDescAdapter : ViewHolderDelegate<TitleDescAdapter.TitleDescViewHolder, TitleDescAdapter.TitleDescModel>() {

    override fun createViewHolder(viewGroup: ViewGroup): TitleDescViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val titleDescView = inflater.inflate(R.layout.item_family_title_desc, viewGroup, false)
        return TitleDescViewHolder(titleDescView)
    }

    override fun onBindViewHolder(holder: TitleDescViewHolder, model: TitleDescModel) {
        // The divider is shown unless the model turns showTopLine off, since it defaults to true.
        if (model.showTopLine) {
            holder.topLine.visibility = View.VISIBLE
        } else {
            holder.topLine.visibility = View.GONE
        }

        holder.title.text = model.itemInfo?.itemTitle
        // A null itemInfo or count falls back to 0, so the formatted text uses 0 and 0, while the
        // title and description are set to null and display as empty.
        val titleCount = model.itemInfo?.titleNum ?: 0
        val titleMax = model.itemInfo?.titleMax ?: 0
        holder.titleNum.text = ResourceUtils.getString(R.string.family_title_num, titleCount, titleMax)
        holder.titleDesc.text = model.itemInfo?.itemText
    }

    class TitleDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.tv_title)
        val titleNum: TextView by bindView(R.id.tv_title_num)
        val titleDesc: TextView by bindView(R.id.tv_title_desc)
        val topLine: View by bindView(R.id.v_top_line)
    }

    /**
     * Both fields are mutable and have defaults, so an empty model still binds with a visible
     * divider and zero counts.
     */
    class TitleDescModel(
        @JvmField var itemInfo: FamilyTitleDescItemBean? = null,
        @JvmField var showTopLine : Boolean = true
    )
}
