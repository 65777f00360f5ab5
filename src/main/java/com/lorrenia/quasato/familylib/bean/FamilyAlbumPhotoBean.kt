package com.lorrenia.quasato.familylib.bean

import com.lorrenia.quasato.user.model.UserModel
import he.c_2

/** One photo of a family album: its id, thumbnail and full picture, album, uploader and time. */
class FamilyAlbumPhotoBean {
    @c_2("id")
    var id: String? = null

    @c_2("thumb")
    var thumb: String? = null

    @c_2("url")
    var url: String? = null

    @c_2("album_name")
    var albumName: String? = null

    @c_2("creator")
    var creator: UserModel? = null

    @c_2("create_time")
    var createTime: Long? = null

    @c_2("can_delete")
    var canDelete: Boolean? = null
}
