/*
 * Binds a user search result row. getViewHolder inflates R.layout.h0 and fixes mSearchSource into
 * the holder, while onBindData passes keyWord on each bind, so a changed keyWord shows on the next
 * bind.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.search.model.SearchUsersModel
import com.lorrenia.quasato.search.viewholder.SearchUserViewHolder

class SearchUserComponent(var keyWord: String?, val mSearchSource: String) : LegoComponent<SearchUserViewHolder, SearchUsersModel>() {
    override fun getViewHolder(parent: ViewGroup): SearchUserViewHolder {
        return SearchUserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.h0,
                parent, false), mSearchSource)
    }

    override fun onBindData(holder: SearchUserViewHolder, model: SearchUsersModel) {
        holder.bind(model, keyWord)
    }
}
