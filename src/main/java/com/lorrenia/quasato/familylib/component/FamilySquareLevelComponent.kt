/*
 * Renders one selectable level row. It shows the level's name, and when the bean's isSelected is
 * true it shows a check icon and marks the label selected. A debounced tap reports the bean and
 * the opposite of its current selection to LevelInteraction. Binding never writes isSelected, so a
 * new state shows only after the bean is changed and the row is bound again.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilySquareTabLevelBean

class FamilySquareLevelComponent(private val interaction: LevelInteraction) : LegoComponent<FamilySquareLevelComponent.ViewHolder, FamilySquareLevelComponent.LevelModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.K0, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: LevelModel) {
        val level = model.level

        // A null level gives an empty label, a hidden check and an unselected label, so the row
        // renders blank.
        holder.levelDesc.text = level?.name ?: ""
        holder.levelCheck.visibility = if (level?.isSelected == true) View.VISIBLE else View.GONE
        holder.levelDesc.isSelected = level?.isSelected == true

        holder.levelItem.setOnDebouncedClick {
            // model.level is read when the tap happens, and a null level makes the tap do nothing.
            // The second argument is the requested state: a selected level sends false, an
            // unselected one sends true.
            model.level?.let {
                interaction.onLevelClick(it, !it.isSelected)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val levelItem: View by bindView(R.id.p3)
        val levelDesc: TextView by bindView(R.id.o3)
        val levelCheck: ImageView by bindView(R.id.n3)
    }

    /**
     * Binding uses only level; title is carried but never shown by this component.
     */
    class LevelModel() {
        @JvmField
        var title: String? = null
        @JvmField
        var level: FamilySquareTabLevelBean? = null
    }

    interface LevelInteraction {
        fun onLevelClick(levelBean: FamilySquareTabLevelBean, isChangeStatus: Boolean)
    }
}
