package com.lorrenia.quasato.user.component

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.quavarex.lego.LegoComponent

/**
 * The families a new user may join, under the step's title and text: one box each, kept in the
 * family's checked flag. Folded up (title only) while no friend rows follow it.
 */
open class FamilyItemModel : LegoComponent<FamilyItemModel.Holder, FamilyItemModel.FamilyItem>() {

    class FamilyItem(
        val families: List<RecommendFriendModel.RecommendFamily>?,
        val title: String?,
        val content: String?,
        private var expanded: Boolean
    ) {
        fun setExpanded(expanded: Boolean) {
            this.expanded = expanded
        }

        fun isExpanded(): Boolean = expanded
    }

    class Holder(val root: LinearLayout) : RecyclerView.ViewHolder(root)

    override fun getViewHolder(parent: ViewGroup): Holder {
        val root = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return Holder(root)
    }

    override fun onBindData(holder: Holder, model: FamilyItem) {
        val root = holder.root
        val context = root.context
        root.removeAllViews()
        root.addView(TextView(context).apply { text = model.title })
        if (!model.isExpanded()) return
        root.addView(TextView(context).apply { text = model.content })
        model.families?.forEach { family ->
            root.addView(CheckBox(context).apply {
                text = family.name
                isChecked = family.checked
                setOnCheckedChangeListener { _, checked -> family.checked = checked }
            })
        }
    }
}
