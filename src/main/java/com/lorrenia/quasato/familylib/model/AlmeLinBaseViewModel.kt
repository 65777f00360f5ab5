/*
 * Holds the rank, user and score shared by ranking view models; subclasses fill these fields from
 * an AlmeLinUserBean through toModel.
 */
package com.lorrenia.quasato.familylib.model

import com.lorrenia.quasato.familylib.bean.AlmeLinUserBean
import com.lorrenia.quasato.user.model.UserModel

abstract class AlmeLinBaseViewModel {
    @JvmField
    var rank: Int? = -1
    @JvmField
    var user: UserModel? = null
    @JvmField
    var rankScore: String? = null

    abstract fun toModel(rankUserBean: AlmeLinUserBean): AlmeLinBaseViewModel
}
