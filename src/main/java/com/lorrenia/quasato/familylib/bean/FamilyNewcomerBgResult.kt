/*
 * Extends BaseResponse with a nullable list of strings whose setter is private, so other code can
 * only read it.
 */
package com.lorrenia.quasato.familylib.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

class FamilyNewcomerBgResult : BaseResponse() {
    @c_2("data")
    var data: List<String>? = null
        private set
}
