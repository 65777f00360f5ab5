/*
 * Adds nothing to SearchBaseRoomModel; only its type separates it from SearchRoomModel.
 */
package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.shared.models.search.SearchRoomBean

class SearchBestRoomModel(value: SearchRoomBean) : SearchBaseRoomModel(value)
