/*
 * Lists join options as rows with a title and a check icon, and reports the tapped option to the
 * listener. JoinItem copies the title and join type from a FamilyJoinBean and keeps the currently
 * selected type. onBindViewHolder compares the two types to decide whether the icon shows.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familyinterface.bean.FamilyJoinBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

class FamilyJoinAdapter(private var listener: OnJoinClickListener) : ViewHolderDelegate<FamilyJoinAdapter.JoinViewHolder, FamilyJoinAdapter.JoinItem>() {

    class JoinViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val joinLayout: ViewGroup by bindView(R.id.s3)
        val joinTitle: TextView by bindView(R.id.t3)
        val ivJoin: ImageView by bindView(R.id.U2)
    }

    class JoinItem(joinBean: FamilyJoinBean?, selectJoinType: Int?) {
        @JvmField
        var title: String? = hashCode().toString()
        @JvmField
        var joinType: Int? = 0
        @JvmField
        var selectJoinType: Int? = 0

        init {
            title = joinBean?.joinTitle
            joinType = joinBean?.joinType
            this.selectJoinType = selectJoinType
        }
    }

    override fun createViewHolder(parent: ViewGroup): JoinViewHolder {
        return JoinViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.K, parent, false))
    }

    override fun onBindViewHolder(holder: JoinViewHolder, model: JoinItem) {
        holder.joinTitle.text = model.title
        // The icon shows only when both types are above zero and equal. Selected 2 with type 2
        // shows it, while selected 0, a null type, or selected 1 with type 2 hides it.
        if ((model.selectJoinType ?: 0) > 0 && ((model.joinType ?: 0) > 0 && model.selectJoinType == model.joinType)) {
            holder.ivJoin.visibility = View.VISIBLE
        } else {
            holder.ivJoin.visibility = View.GONE
        }
        // Shows this row's icon at once and passes its type and title up. Other rows keep their
        // icons until they are bound again.
        holder.joinLayout.setOnClickListener {
            holder.ivJoin.visibility = View.VISIBLE
            listener.onJoinSelected(model.joinType, model.title)
        }
    }

    interface OnJoinClickListener {
        fun onJoinSelected(joinType: Int?, joinTitle: String?)
    }
}
