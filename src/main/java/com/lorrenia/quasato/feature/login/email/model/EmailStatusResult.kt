/*
 * Response model whose register flag comes from the JSON key register.
 */
package com.lorrenia.quasato.feature.login.email.model

import he.SerializedName

class EmailStatusResult(
    @SerializedName(value = "register")
    var register: Boolean
)
