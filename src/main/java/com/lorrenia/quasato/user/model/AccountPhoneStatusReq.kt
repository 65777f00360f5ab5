/*
 * Request body carrying a single phone number string.
 */
package com.lorrenia.quasato.user.model

import aa.c_2

data class AccountPhoneStatusReq(
        @field:c_2("phone") val phone: String
)
