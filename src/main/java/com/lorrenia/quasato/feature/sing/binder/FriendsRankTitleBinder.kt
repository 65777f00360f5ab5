/*
 * Shows a TitleBean's title as a single text row in a multi-type RecyclerView list.
 */
package com.lorrenia.quasato.feature.sing.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ext.viewById
import com.lorrenia.quasato.feature.sing.bean.TitleBean
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.starmakerapp.R

/**
 * Stateless binder: bindData only copies the title into the holder's one TextView.
 */
class FriendsRankTitleBinder : BaseItemViewBinder<TitleBean, FriendsRankTitleBinder.FriendsRankTitleViewHolder>() {


    override fun bindData(holder: FriendsRankTitleViewHolder, item: TitleBean) {
          holder.tvTitle.text = item.title
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FriendsRankTitleViewHolder = FriendsRankTitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Xa, parent, false))

    class FriendsRankTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Resolved through the viewById delegate from the inflated row view.
        val tvTitle: TextView by viewById(R.id.vM)
    }
}
