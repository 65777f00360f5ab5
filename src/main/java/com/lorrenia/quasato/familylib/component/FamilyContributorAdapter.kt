/*
 * Renders ranked contributor rows. Each model copies user, rank and score out of a user bean, and
 * the shared item view holder draws it. Binding adds a click that opens the user's profile through
 * the family router, plus a colour and star icon scheme picked by the page name given at
 * construction.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.AlmeLinUserBean
import com.lorrenia.quasato.familylib.model.AlmeLinBaseViewModel
import com.lorrenia.quasato.general.R as GeneralR
import familynav.FamilyRouter
import app.almelin.ui.AlmeLinItemViewHolder

class FamilyContributorAdapter(private val page: String?) : ViewHolderDelegate<AlmeLinItemViewHolder, FamilyContributorAdapter.ContributorModel>() {

    class ContributorModel : AlmeLinBaseViewModel() {
        @JvmField
        var uniqueId = this.hashCode().toString()
        /**
         * Fills this instance in place and returns it instead of building a new model, so a call
         * can chain directly from a fresh ContributorModel.
         */
        override fun toModel(rankUserBean: AlmeLinUserBean): ContributorModel {
            user = rankUserBean.user
            rank = rankUserBean.rank
            rankScore = rankUserBean.rankScore
            return this
        }
    }

    override fun createViewHolder(parent: ViewGroup): AlmeLinItemViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.family_rank_contributor_item, parent, false)
            .let { AlmeLinItemViewHolder(it) }
    }

    override fun onBindViewHolder(holder: AlmeLinItemViewHolder, model: ContributorModel) {
        holder.bind(holder, model)
        holder.itemView.setOnClickListener { view: View ->
            openUserProfile(model, view)
        }

        // Only this exact string selects the ranking page scheme; a null page or any other value
        // gets the default colour and star icon.
        if ("family_ranking_contributor" == page) {
            holder.starNumTv.setTextColor(ResourceUtils.getColor(R.color.i))
            holder.startIv.setImageResource(R.drawable.Z)
        } else {
            holder.starNumTv.setTextColor(ResourceUtils.getColor(CommonR.color.F))
            holder.startIv.setImageResource(GeneralR.drawable.U0)
        }
    }


    private fun openUserProfile(bean: ContributorModel, view: View) {
        FamilyRouter.openProfile(view.context, bean.user?.userID)

    }

}
