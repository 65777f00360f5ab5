/*
 * Wraps one nullable index string that only this class can assign.
 */
package com.lorrenia.quasato.user.model

import androidx.annotation.Keep

import he.c_2

@Keep
class AlgorithmRInfo {
    @field:c_2("index")
    var index: String? = null
        private set
}
