/*
 * A song category group with an id, a name, and optional lists of Artist and SongCategoryBean
 * entries.
 */
package com.lorrenia.quasato.bean

import he.c_2

class SingCategoriesBean {

    companion object {
        const val TYPE_ARTIST = 1
        const val TYPE_CATEGORY = 2
    }

    @c_2("id")
    var id: Int = 0

    @c_2("name")
    var name: String? = null

    @c_2("artists")
    var artists: List<Artist>? = null

    /**
     * Defaults to 0, which is neither TYPE_ARTIST nor TYPE_CATEGORY.
     */
    @c_2("type")
    var type: Int = 0

    @c_2("infos")
    var infos: List<SongCategoryBean>? = null
}
