/*
 * Holds a single rst flag, which stays false until something assigns it.
 */
package com.lorrenia.quasato.feature.login.model

import he.c_2

class ActivateAccountBean {
    @c_2("rst")
    var rst = false
}
