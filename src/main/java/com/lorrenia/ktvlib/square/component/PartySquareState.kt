/*
 * Holds one nullable string, exposed as a plain Java field.
 */
package com.lorrenia.ktvlib.square.component

class PartySquareState {

    @JvmField
    var value: String? = null
}
