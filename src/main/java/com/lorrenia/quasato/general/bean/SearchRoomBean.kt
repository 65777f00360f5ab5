package com.lorrenia.quasato.general.bean

/** A live room found by search: shared.models.search.SearchRoomBean under the name the search presenters import. */
typealias SearchRoomBean = com.lorrenia.quasato.shared.models.search.SearchRoomBean
