/*
 * Shows one row per join option, with a title and a check icon that is visible when the row's
 * joinType equals the selected type. A row click makes its own icon visible at once and reports
 * joinType and title to the listener. The click does not touch other rows' icons; they change only
 * when rebound with a new selected type.
 */
package com.lorrenia.chatlib.chat.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familyinterface.bean.FamilyJoinBean

class FamilyJoinAdapter constructor(private var listener: OnJoinClickListener) :
    ViewHolderDelegate<FamilyJoinAdapter.JoinViewHolder, FamilyJoinAdapter.JoinItem>() {
    override fun createViewHolder(parent: ViewGroup): JoinViewHolder {
        return JoinViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.t1, parent, false))
    }

    override fun onBindViewHolder(holder: JoinViewHolder, model: JoinItem) {
        holder.joinTitle.text = model.title
        // Null counts as 0, and 0 or below never shows the check; e.g. selected 2 and joinType 2
        // shows it, while selected null hides it.
        if ((model.selectedJoinType
                ?: 0) > 0 && (model.joinType ?: 0) > 0 && model.selectedJoinType == model.joinType
        ) {
            holder.ivJoin.visibility = View.VISIBLE
        } else {
            holder.ivJoin.visibility = View.GONE
        }
        holder.joinLayout.setOnClickListener {
            // Shown immediately, without waiting for a rebind.
            holder.ivJoin.visibility = View.VISIBLE
            listener.onJoinClick(model.joinType, model.title)
        }
    }

    class JoinViewHolder constructor(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val joinLayout: ViewGroup by bindView(R.id.F3)
        val joinTitle: TextView by bindView(R.id.G3)

        val ivJoin: ImageView by bindView(R.id.a3)
    }

    class JoinItem constructor(joinBean: FamilyJoinBean?, selectJoinType: Int?) {
        @JvmField
        var title: String? = hashCode().toString()
        @JvmField
        var joinType: Int? = 0
        @JvmField
        var selectedJoinType: Int? = 0

        /**
         * A null joinBean leaves title and joinType null, so that row never shows the check.
         */
        init {
            this.title = joinBean?.joinTitle
            this.joinType = joinBean?.joinType
            this.selectedJoinType = selectJoinType
        }
    }

    interface OnJoinClickListener {
        fun onJoinClick(joinType: Int?, title: String?)
    }
}
