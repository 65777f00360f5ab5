/*
 * Wraps an optional PreRegisterUserModel, annotated as user, which starts out null.
 */
package com.lorrenia.quasato.user.model

import he.c_2

class NuxRegisterUserModel {
    @c_2("user")
    var userModel: PreRegisterUserModel? = null
}
