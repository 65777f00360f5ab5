/*
 * Names the two operation strings, add and send, as compile-time constants.
 */
package com.lorrenia.ktvlib.feature.relationbox.bean

class RelationBoxOperation {
    companion object {
        const val ADD = "add"
        const val SEND = "send"
    }
}
