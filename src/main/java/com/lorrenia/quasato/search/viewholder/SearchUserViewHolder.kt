/*
 * Binds one search-result row that holds a horizontal list of users. Each call builds a new
 * MultiTypeAdapter over the model's list and gives the list a horizontal LinearLayoutManager. It
 * then registers one of two binders for SearchUser, each given the keyword and the search source
 * taken at construction, and attaches and refreshes the list.
 */
package com.lorrenia.quasato.search.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.search.adapter.BaseSearchUserItem as SearchUserItemBinder
import com.lorrenia.quasato.search.model.SearchUsersModel
import com.lorrenia.quasato.general.bean.SearchUser

class SearchUserViewHolder(itemView: View, private val mSearchSource: String) :
    RecyclerView.ViewHolder(itemView) {

    private val peopleList: TypeRecyclerView by bindView(R.id.t2)

    fun bind(model: SearchUsersModel, mKeyword: String?) {
        val userList = model.list
        val adapter = MultiTypeAdapter(userList)
        peopleList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // Two or more users use ArtistSearchItem. A single user, or an empty list, uses
        // PeopleSearchItem.
        if (userList.size > 1) {
            adapter.register(
                SearchUser::class.java,
                SearchUserItemBinder.ArtistSearchItem(mKeyword, mSearchSource)
            )
        } else {
            adapter.register(
                SearchUser::class.java,
                SearchUserItemBinder.PeopleSearchItem(mKeyword, mSearchSource)
            )
        }
        // The binder is registered before the adapter is attached, and refreshAdapter and
        // applyItemTypes run only after attaching.
        peopleList.adapter = adapter
        peopleList.refreshAdapter()
        peopleList.applyItemTypes()
    }
}
