/*
 * Renders a single-line title row for the small family group list: it inflates its layout and
 * copies the model's title into one TextView.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class CreateSmallFamilyGroupTitleComponent : LegoComponent<CreateSmallFamilyGroupTitleComponent.ViewHolder, CreateSmallFamilyGroupTitleComponent.TitleModel>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle by bindView<TextView>(R.id.tv_title)
    }

    /**
     * A null title is passed straight to the TextView, so the row shows empty text.
     */
    class TitleModel(
            @JvmField val title: String?,
    )

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_view_item_small_family_group_title, viewGroup, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: TitleModel) {
        holder.tvTitle.text = model.title
    }

}
