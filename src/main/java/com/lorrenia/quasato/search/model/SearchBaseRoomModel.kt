/*
 * Abstract base wrapping a SearchRoomBean, extended by both room search models.
 */
package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.shared.models.search.SearchRoomBean

abstract class SearchBaseRoomModel(val value: SearchRoomBean)
