/*
 * Shows one selectable join option in a list and reports taps through a JoinTypeClickListener.
 * FamilyJoinSelection copies the title and type from a FamilyJoinBean, along with the type
 * currently selected. onBindData shows the check image for the row whose type matches the
 * selection. On a tap it shows this row's image at once and passes the row's type and title to the
 * listener. Other rows keep their image until they are bound again with the new selected type.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familyinterface.bean.FamilyJoinBean

class FamilyJoinTypeComponent(
        var onItemClickListener: JoinTypeClickListener
) : LegoComponent<FamilyJoinTypeComponent.ViewHolder, FamilyJoinTypeComponent.FamilyJoinSelection>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.w1, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: FamilyJoinSelection) {
        holder.joinTitle.text = model.joinTitle
        // The elvis operator binds tighter than the comparison, so each test reads (x ?: 0) > 0,
        // and a null type counts as 0. For example, selected 2 and type 2 show the mark, while
        // selected 0 and type 0 hide it even though they are equal.
        if (model.selectedJoinType ?: 0 > 0 && model.joinType ?: 0 > 0 && model.selectedJoinType == model.joinType) {
            holder.ivJoin.visibility = View.VISIBLE
        } else {
            holder.ivJoin.visibility = View.GONE
        }

        holder.joinLayout.setOnClickListener {
            holder.ivJoin.visibility = View.VISIBLE
            onItemClickListener.onJoinTypeSelected(model.joinType, model.joinTitle)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val joinLayout: ViewGroup by bindView(R.id.I6)
        val ivJoin: ImageView by bindView(R.id.Q5)
        val joinTitle: TextView by bindView(R.id.J6)
    }

    class FamilyJoinSelection(joinBean: FamilyJoinBean?, selectJoinType: Int?) {
        @JvmField
        var joinTitle: String? = this.hashCode().toString()
        @JvmField
        var joinType: Int? = 0
        @JvmField
        var selectedJoinType: Int? = 0

        init {
            joinTitle = joinBean?.joinTitle
            joinType = joinBean?.joinType
            selectedJoinType = selectJoinType
        }
    }

    interface JoinTypeClickListener {
        fun onJoinTypeSelected(joinType: Int?, title: String?)
    }
}
