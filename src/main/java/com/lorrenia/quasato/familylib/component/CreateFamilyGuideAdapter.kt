/*
 * Shows one "create family" button row whose top margin depends on whether a guide card sits above
 * it, and passes taps, with the bound model, to the given listener. onBindViewHolder shows the add
 * icon and the guide wording, and remembers the holder it bound. showDefaultState later changes
 * that same remembered holder: it hides the icon, uses the plain wording and sets a 16dp margin.
 * showDefaultState has no effect until at least one bind has happened, because the remembered
 * holder is null before that and every step is skipped.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

class CreateFamilyGuideAdapter(private val interaction: OnCreateClickListener) : ViewHolderDelegate<CreateFamilyGuideAdapter.GuideViewHolder, CreateFamilyGuideAdapter.GuideModel>() {

    /**
     * Keeps only the most recently bound holder, so if several rows were bound, showDefaultState
     * changes just the last one.
     */
    private var currentHolder: GuideViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup): GuideViewHolder {
        return GuideViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_create_family_guide, parent, false))
    }

    override fun onBindViewHolder(holder: GuideViewHolder, model: GuideModel) {
        currentHolder = holder
        holder.icAdd?.visibility = View.VISIBLE
        holder.createBtn?.text = ResourceUtils.getString(R.string.create_family_with_guide)
        val params = holder.btnCreateFamily?.layoutParams as LinearLayout.LayoutParams
        // Example: with hasGuideCard true the button sits 4dp below the card, and otherwise 16dp,
        // which is the same gap that showDefaultState restores.
        if (model.hasGuideCard) {
            params.topMargin = ResourceUtils.dpToPx(4)
        } else {
            params.topMargin = ResourceUtils.dpToPx(16)
        }
        holder.btnCreateFamily.setOnClickListener {
            interaction.onCreateClick(model)
        }
    }

    fun showDefaultState() {
        currentHolder?.icAdd?.visibility = View.GONE
        // The nullable cast lets this run before any bind: params stays null and the margin step
        // is skipped.
        val params = currentHolder?.btnCreateFamily?.layoutParams as? LinearLayout.LayoutParams
        params?.topMargin = ResourceUtils.dpToPx(16)
        currentHolder?.createBtn?.text = ResourceUtils.getString(R.string.create_family)
    }

    interface OnCreateClickListener {
        fun onCreateClick(model: GuideModel)
    }

    class GuideModel(val hasGuideCard: Boolean)

    class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnCreateFamily: LinearLayout by bindView(R.id.btn_create_family)
        val icAdd: ImageView by bindView(R.id.ic_add)
        val createBtn: TextView by bindView(R.id.create_btn)
    }
}
