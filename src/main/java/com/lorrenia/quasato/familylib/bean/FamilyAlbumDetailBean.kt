package com.lorrenia.quasato.familylib.bean

import he.c_2

/** A page of a family album's photos and the album's photo count; [callback] is the cursor of the next page (blank: none). */
class FamilyAlbumDetailBean {
    @c_2("items")
    var items: List<FamilyAlbumPhotoBean>? = null

    @c_2("count")
    var count: Int = 0

    @c_2("callback")
    var callback: String? = null
}
