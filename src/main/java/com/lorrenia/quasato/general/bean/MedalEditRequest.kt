/*
 * Request body that pairs a medal id with a sort value, both nullable strings.
 */
package com.lorrenia.quasato.general.bean

import he.c_2

class MedalEditRequest {

    @c_2("sort")
    var sort: String? = null

    @c_2("id")
    var id: String? = null
}
