/*
 * Inflates the people search row into a SearchUserViewHolder, which keeps the search source from
 * creation. Each bind then passes a SearchUsersModel along with the keyword.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchUsersModel
import com.lorrenia.quasato.search.viewholder.SearchUserViewHolder as PeopleViewHolder

class PeopleSearchComponent (private var keyWord: String?, private val searchSource: String) : ViewHolderDelegate<PeopleViewHolder, SearchUsersModel>() {
  override fun createViewHolder(parent: ViewGroup): PeopleViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_people_v, parent, false)
    return PeopleViewHolder(view, searchSource)
  }

  override fun onBindViewHolder(holder: PeopleViewHolder, model: SearchUsersModel) {
    // The keyword is passed on each bind rather than stored in the holder, so every holder uses
    // this component's keyword.
    holder.bind(model, keyWord)
  }
}
