package com.lorrenia.quasato.familylib.bean

import he.c_2

/** A page of a family album's photos; [callback] is the cursor of the next page (blank: none). */
class FamilyAlbumDetailBean {
    @c_2("items")
    var items: List<FamilyAlbumPhotoBean>? = null

    @c_2("callback")
    var callback: String? = null
}
