/*
 * Binds the create-family card, whose look depends on whether the user has already joined. When
 * joined, the plus icon is hidden, one label is used and the button container's top margin is
 * 16dp. Otherwise the icon is shown, the other label is used and the margin is 4dp with a guide
 * card or 16dp without one. Taps pass the whole model to `Interaction`.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.shared.resource.R.string

/**
 *  创建家族卡片
 */
class FamilySquareCreateComponent(val interaction: Interaction) : LegoComponent<FamilySquareCreateComponent.ViewHolder, FamilySquareCreateComponent.CreateModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.I0, parent, false))

    override fun onBindData(holder: ViewHolder, model: CreateModel) {
        // Joined users get the 16dp margin regardless of hasGuideCard.
        if (model.isJoined) {
            holder.icAdd?.visibility = View.GONE
            (holder.btnCreateFamily?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = ResourceUtils.dpToPx(16)
            holder.createBtn?.text = ResourceUtils.getString(string.Mj)
        } else {
            holder.icAdd?.visibility = View.VISIBLE
            holder.createBtn?.text = ResourceUtils.getString(string.Nj)
            // The margin is changed on the container's existing LayoutParams object rather than on
            // a new one.
            val params = (holder.btnCreateFamily?.layoutParams as LinearLayout.LayoutParams)
            if (model.hasGuideCard) {
                params.topMargin = ResourceUtils.dpToPx(4)
            } else {
                params.topMargin = ResourceUtils.dpToPx(16)
            }
        }

        // The model itself is passed, so the receiver can read isJoined to decide between creating
        // and entering.
        holder.btnCreateFamily.setOnClickListener {
            interaction.onCreateOrEnterFamily(model)
        }
    }

    /**
     * isJoined is mutable, so the same model can be rebound after the user's family state changes.
     */
    class CreateModel(val hasGuideCard: Boolean, var isJoined: Boolean)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val btnCreateFamily: LinearLayout by bindView<LinearLayout>(R.id.U)
        val icAdd: ImageView by bindView<ImageView>(R.id.a2)
        val createBtn: TextView by bindView<TextView>(R.id.F0)

    }

    interface Interaction {
        /**
         * 创建或者进去家族
         */
        fun onCreateOrEnterFamily(model: CreateModel)
    }
}
