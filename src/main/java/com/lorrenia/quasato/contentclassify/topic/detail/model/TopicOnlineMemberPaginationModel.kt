/*
 * A page of UserModel results that also carries an online member count, which stays null until it
 * is set.
 */
package com.lorrenia.quasato.contentclassify.topic.detail.model

import com.lorrenia.quasato.general.base.PaginationModel
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

class TopicOnlineMemberPaginationModel : PaginationModel<UserModel>() {
    @c_2("online_num")
    var onlineNum: Long? = null
}
