/*
 * An ApiResponse that carries the UserAuth under auth, which is null unless set.
 */
package com.lorrenia.quasato.feature.login.model

import he.c_2
import network.ApiResponse

class BindAndSetPasswordResp(
    @JvmField
    @c_2("auth")
    var userAuth: UserAuth? = null
) : ApiResponse()
