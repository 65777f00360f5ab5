/*
 * Carries one integer annotated nv_type, exposed to Java as a field.
 */
package com.lorrenia.quasato.user.model

import he.c_2

class NvTypeRequestModel(
        @JvmField
        @c_2("nv_type")
        var nvType: Int)
