/*
 * Lists the ways a user can join a family as selectable rows, each with a title and a check icon.
 * Every JoinItem copies the title and type from a FamilyJoinBean and stores the type that is
 * currently selected. onBindData shows the check only on the row whose type matches that
 * selection. Tapping a row shows its check straight away and passes the type and title to the
 * JoinTypeListener.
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
import com.lorrenia.quasato.familyinterface.bean.FamilyJoinBean
import com.lorrenia.quasato.familylib.R

class FamilyJoinTypeComponent(var onItemClickListener: JoinTypeListener) :
    LegoComponent<FamilyJoinTypeComponent.ViewHolder, FamilyJoinTypeComponent.JoinItem>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.L, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: JoinItem) {
        holder.joinTitle.text = model.joinTitle
        // A null value counts as 0, and a 0 value never matches. For example, select 2 with type 2
        // shows the check, select null with type 2 hides it, and select 0 with type 0 also hides
        // it.
        if ((model.selectJoinType ?: 0) > 0 && (model.joinType ?: 0) > 0 && model.selectJoinType == model.joinType) {
            holder.ivJoin.visibility = View.VISIBLE
        } else {
            holder.ivJoin.visibility = View.GONE
        }

        holder.joinLayout.setOnClickListener {
            // Only the tapped row changes here. Other rows keep their check icons until they are
            // bound again with a new selectJoinType.
            holder.ivJoin.visibility = View.VISIBLE

            onItemClickListener.onJoinTypeSelected(model.joinType, model.joinTitle)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val joinLayout: ViewGroup by bindView(R.id.e3)
        val joinTitle: TextView by bindView(R.id.f3)
        val ivJoin: ImageView by bindView(R.id.Q2)
    }

    class JoinItem(joinBean: FamilyJoinBean?, selectJoinType: Int?) {
        var joinTitle: String? = hashCode().toString()
        var joinType: Int? = 0
        var selectJoinType: Int? = 0

        /**
         * With a null bean, joinTitle and joinType both end up null, so the row has no title and
         * its check never shows.
         */
        init {
            joinTitle = joinBean?.joinTitle
            joinType = joinBean?.joinType
            this.selectJoinType = selectJoinType
        }
    }


    interface JoinTypeListener {
        fun onJoinTypeSelected(joinType: Int?, joinTitle: String?)
    }
}
