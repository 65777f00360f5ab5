/*
 * Binds one ordinary ranking row from a NormalRankModel. toModel fills that model from an
 * AlmeLinUserBean. onBindData calls holder.bind, then makes the whole row call
 * IntentFactory.report with the user's ID. Last, it sets the star count colour and icon: the
 * contributor page gets R.color.d and R.drawable.J, and every other page gets SharedR.color.f1 and
 * GeneralR.drawable.z1. These are the same pairs AlmeLinHeadComponent uses.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.AlmeLinUserBean
import com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel
import com.lorrenia.quasato.familylib.viewholder.AlmeLinNormalViewHolder
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedR
import navigation.IntentFactory

class AlmeLinNormalComponent(val page: String? = "") :
    LegoComponent<AlmeLinNormalViewHolder, AlmeLinNormalComponent.NormalRankModel>() {
    class NormalRankModel : AlmeLinBaseViewModel() {
        var key: String = hashCode().toString()

        /**
         * 这里是 AlmeLinUserBean 转成model的方法
         */
        override fun toModel(rankUserBean: AlmeLinUserBean): NormalRankModel {
            // toModel writes into this instance instead of creating a new one, so a second call
            // overwrites the first bean's values. It returns this.
            this.user = rankUserBean.user
            this.rank = rankUserBean.rank
            this.rankScore = rankUserBean.rankScore
            return this
        }
    }

    override fun onBindData(holder: AlmeLinNormalViewHolder, model: NormalRankModel) {
        holder.bind(holder, model)
        // The user ID is read when the row is clicked, and it can be null if user is null.
        holder.itemView.setOnClickListener { view: View ->
            IntentFactory.report(
                view.context,
                model.user?.userID
            )
        }
        // A null or empty page falls to the else branch. Both branches run after holder.bind, so
        // they override any colour or icon bind may set on these two views.
        if (page == "family_ranking_contributor") {
            holder.starNumTv2.setTextColor(ResourceUtils.getColor(R.color.d))
            holder.startIv2.setImageResource(R.drawable.J)
        } else {
            holder.starNumTv2.setTextColor(ResourceUtils.getColor(SharedR.color.f1))
            holder.startIv2.setImageResource(GeneralR.drawable.z1)
        }
    }

    override fun getViewHolder(parent: ViewGroup): AlmeLinNormalViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.m1, parent, false)
        return AlmeLinNormalViewHolder(view)
    }
}
