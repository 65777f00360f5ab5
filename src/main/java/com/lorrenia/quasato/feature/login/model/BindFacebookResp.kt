/*
 * An ApiResponse whose fbName is non-null, so every constructor call must supply it.
 */
package com.lorrenia.quasato.feature.login.model

import he.c_2
import network.ApiResponse

class BindFacebookResp(
    @JvmField
    @c_2("fb_name")
    var fbName: String
) : ApiResponse()
