package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchUser

/**
 * The users found by a search, shown together in one row.
 */
class SearchUsersModel(val list: List<SearchUser>)
