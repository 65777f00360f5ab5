/*
 * Shows one selectable language per list row: getViewHolder inflates the row and finds its name
 * text, selection icon and clickable container, and onBindData fills them from the model. A click
 * hands the whole model back to onItemClick.
 */
package com.lorrenia.quasato.guide.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.user.guide.ContentLanguage
import com.lorrenia.starmakerapp.R

/**
 * One language row per ItemLanguageModel; the selection mark comes from content.isSelected and is
 * not stored here.
 */
class ItemLanguageComponent(val onItemClick: (ItemLanguageModel) -> Unit) : LegoComponent<ItemLanguageComponent.ViewHolder, ItemLanguageComponent.ItemLanguageModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.i8, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: ItemLanguageModel) {
        val languageModel = model.content
        // With the flag set, showName "Français" and englishName "French" give "Français(French)",
        // with no space before the bracket.
        holder.tvLanguageName.text = if (model.showCountryName)
            languageModel.showName + "(" + languageModel.englishName + ")" else languageModel.showName

        // Both branches set a background, so a recycled holder never keeps the previous row's
        // icon.
        if (languageModel.isSelected)
            holder.ivSelect.setBackgroundResource(R.drawable.e2)
        else
            holder.ivSelect.setBackgroundResource(R.drawable.f2)

        // The listener is replaced on every bind, so it captures this model rather than the one a
        // recycled holder last showed.
        holder.itemLanguage.setOnDebouncedClick {
            onItemClick.invoke(model)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvLanguageName: TextView by bindView(R.id.GH)
        val ivSelect: ImageView by bindView(R.id.Aj)
        val itemLanguage: ConstraintLayout by bindView(R.id.ne)

    }

    class ItemLanguageModel(val content: ContentLanguage, var showCountryName: Boolean = false)
}
