/*
 * Keeps a Vector of saved filters. Adding a filter first removes the entries named in its
 * noneOriginalList, then replaces the last entry with the same effect key by appending the new one
 * at the end.
 */
package com.lorrenia.quasato.shared.beauty.model

import android.text.TextUtils

import androidx.annotation.Keep

import he.c_2

import java.util.Vector

@Keep
class CustomSaveFilterModel {


    @c_2("filterList")
    var filterList: Vector<FilterParamModel>? = null

    fun addFilter(filter : FilterParamModel ) {
        if (filterList == null) {
            filterList = Vector<FilterParamModel>()
        }
        //包含noneOriginalList的filter，需要先把noneOriginalList中对应的filter删掉
        filter.noneOriginalList?.let { list->
            list.forEach { item ->
                val model =  filterList?.lastOrNull {
                    TextUtils.equals(item.effectName , it.effectKey)
                }
                filterList?.remove(model)
            }
        }
        // Example: a list [A, B] plus a new B' gives [A, B'], and a new C gives [A, B, C].
        val model =  filterList?.lastOrNull {
            TextUtils.equals(it.effectKey , filter.effectKey)
        }
        filterList?.remove(model)
        filterList?.add(filter)
    }

    override fun toString(): String {
        return "CustomSaveFilterModel(filterList=$filterList)"
    }


}
