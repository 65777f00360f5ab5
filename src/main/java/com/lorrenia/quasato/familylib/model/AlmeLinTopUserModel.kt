/*
 * Copies rank, user and score from an AlmeLinUserBean into this instance and returns that same
 * instance.
 */
package com.lorrenia.quasato.familylib.model

import com.lorrenia.quasato.familylib.bean.AlmeLinUserBean

class AlmeLinTopUserModel : AlmeLinBaseViewModel() {
    @JvmField
    var index = this.hashCode().toString()
    override fun toModel(rankUserBean: AlmeLinUserBean): AlmeLinTopUserModel {
        user = rankUserBean.user
        rank = rankUserBean.rank
        rankScore = rankUserBean.rankScore
        return this
    }
}
