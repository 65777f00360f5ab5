/*
 * Supplies a fixed "no more" row for a LegoAdapter list: the holder inflates
 * item_common_expression_no_more without attaching it to the parent, and binding does nothing
 * because NoMoreModel carries no data.
 */
package com.lorrenia.quasato.general.expression.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R

class CommonExpressionNoMoreComponent : LegoComponent<CommonExpressionNoMoreComponent.Holder, CommonExpressionNoMoreComponent.NoMoreModel>() {
    override fun onBindData(holder: Holder, model: NoMoreModel) {
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_common_expression_no_more, parent, false))

    class NoMoreModel
}
