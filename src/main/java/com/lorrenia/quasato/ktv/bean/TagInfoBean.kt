/*
 * A tag with a nullable key and name, compared by value so it works in sets and as a map key.
 */
package com.lorrenia.quasato.ktv.bean

import android.text.TextUtils
import he.c_2

class TagInfoBean{
    @c_2("key")
    var key:Int?=null
    @c_2("name")
    var name:String?=null

    /**
     * Two tags are equal only when both name and key match, and nulls count as matching.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is TagInfoBean) return false
        return if (TextUtils.equals(other.name,name)&&other.key==key) true else false
    }

    /**
     * A null key adds 0, so name null with key 5 hashes to 5.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (key ?: 0)
        return result
    }
}
