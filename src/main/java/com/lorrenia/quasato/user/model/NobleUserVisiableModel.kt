/*
 * Carries one integer status value, annotated with the name status.
 */
package com.lorrenia.quasato.user.model

import he.c_2

class NobleUserVisiableModel(
        @JvmField
        @c_2("status")
        var nobleVisiableStatus: Int)
