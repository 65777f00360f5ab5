/*
 * Holds an optional id and bases equality and hashing only on it, so equal ids, including two
 * nulls, compare equal.
 */
package com.lorrenia.quasato.trend.stagger.component

class IdModel {

    @JvmField
    var id:String?=null

    override fun equals(other: Any?): Boolean {
        if (this===other) return true

        if (other !is IdModel) return false

        if (id!=other.id) return false
        return true
    }

    override fun hashCode(): Int =
        id.hashCode()

    override fun toString(): String {
        return "Model(id=$id)"
    }

}
