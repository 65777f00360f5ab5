package com.lorrenia.quasato.familylib.bean

import he.c_2

/** A family album as its list shows it: id, name, cover and photo count. */
class FamilyAlbumInfo {
    @c_2("album_id")
    var albumId: Long? = null

    @c_2("name")
    var name: String? = null

    @c_2("cover")
    var cover: String? = null

    @c_2("count")
    var count: Int? = null
}
