/*
 * Adds nothing to SearchBaseRoomModel; only its type separates it from SearchBestRoomModel.
 */
package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.shared.models.search.SearchRoomBean

class SearchRoomModel(value: SearchRoomBean) : SearchBaseRoomModel(value)
