/*
 * Holds one nullable tags string, which stays null until assigned.
 */
package com.lorrenia.quasato.bean.RequestBean

import he.c_2

class SaveTagsRequest {
    @c_2("tags")
    var tags: String? = null
}
