/*
 * Wraps one nullable sticky flag, where null stays distinct from false when no value was set.
 */
package com.lorrenia.quasato.shared.models.bean

import he.c_2

class StickyBean {
    @c_2("sticky")
    var sticky: Boolean? = null
}
