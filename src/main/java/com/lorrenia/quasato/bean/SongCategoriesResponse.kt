/*
 * Extends BaseResponseBean with an optional list of SingCategoriesBean groups.
 */
package com.lorrenia.quasato.bean

import com.lorrenia.quasato.core.network.model.BaseResponseBean
import he.c_2

class SongCategoriesResponse : BaseResponseBean() {

    @c_2("items")
    var items: List<SingCategoriesBean>? = null
}
