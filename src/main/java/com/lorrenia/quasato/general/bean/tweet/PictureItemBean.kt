package com.lorrenia.quasato.general.bean.tweet

import com.lorrenia.quasato.general.bean.PictureModel
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

/** One picture of a picture chart: the picture and the user who posted it. */
class PictureItemBean {
    @c_2("user") var user: UserModel? = null
    @c_2("image") var image: PictureModel? = null
}
