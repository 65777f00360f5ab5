/*
 * Binds a title row for the expression collection list. It shows the title text and an optional
 * tidy button whose taps go to the listener, and the title type chooses where the title container
 * sits vertically.
 */
package com.lorrenia.quasato.general.expression.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R
import listener.OnClickExpressionTitleListener

/**
 * Expression Collection Title Component
 */

class CommonExpressionCollectionTitleComponent(private val onClickExpressionTitleListener: OnClickExpressionTitleListener?) :
    LegoComponent<CommonExpressionCollectionTitleComponent.Holder, CommonExpressionCollectionTitleComponent.Model>() {

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_expression_collection_title, parent, false)) {
        val collectionTitle: TextView by bindView(R.id.R)
        val collectionTidy: TextView by bindView(R.id.Q)
        val collectionContainer: RelativeLayout by bindView(R.id.O)
    }

    class Model(
        val title: String, // title
        var isShowTidyBtn: Boolean, // 是否显示整理按钮
        val titleType: Int, // 0:表情 1:贴纸
    ) {
        companion object
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    override fun onBindData(holder: Holder, model: Model) {
        holder.collectionTitle.text = model.title
        // The button is set to gone rather than invisible, so a hidden tidy button takes up no
        // space.
        holder.collectionTidy.visibility = if (model.isShowTidyBtn) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.collectionTidy.setOnClickListener {
            onClickExpressionTitleListener?.onTitleClick()
        }

        // This is a safe cast, so if the container's params are not RelativeLayout params, its
        // placement is left unchanged.
        val layoutParams = holder.collectionContainer.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.let {
            // Title type 1 pins the container to the parent's bottom, and any other type,
            // including 0, centers it vertically.
            if (model.titleType == 1) {
                it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            } else {
                it.addRule(RelativeLayout.CENTER_VERTICAL)
            }
            // Setting the params back makes the view request a new layout, so the added rule takes
            // effect.
            holder.collectionContainer.layoutParams = it
        }
    }
}
