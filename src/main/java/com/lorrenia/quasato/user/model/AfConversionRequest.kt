/*
 * Request holding two nullable strings, the appsFlyerId and the conversion data, both null by
 * default.
 */
package com.lorrenia.quasato.user.model

import aa.c_2
import androidx.annotation.Keep

@Keep
data class AfConversionRequest(
        @field:c_2("af_id")
        var appsFlyerId: String? = null,
        @field:c_2("conversion_data")
        var conversionData: String? = null
)
