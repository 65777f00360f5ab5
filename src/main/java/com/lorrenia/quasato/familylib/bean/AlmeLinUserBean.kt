package com.lorrenia.quasato.familylib.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

/** One user's row in a family ranking: the user, the place and the score. */
@Keep
class AlmeLinUserBean(
    @c_2("user")
    val user: UserModel? = null,
    @c_2("rank")
    val rank: Int? = null,
    @c_2("rank_score")
    val rankScore: String? = null
)
