/*
 * Response model whose verified flag comes from the JSON key verified.
 */
package com.lorrenia.quasato.feature.login.email.model

import he.SerializedName

class EmailVerifyResult(
    @SerializedName(value = "verified")
    var verified: Boolean
)
