/*
 * Supplies a new empty item list for lazy initialization.
 */
package com.lorrenia.quasato.profile

object EmptyItemsFactory : () -> ArrayList<Any> {
    override fun invoke() = arrayListOf<Any>()
}
