/*
 * Property delegate for a nullable label list that makes the given SingCategoryAdapter redraw
 * every row after each assignment, including assignments that leave the list unchanged.
 */
package com.lorrenia.quasato.sing.adapter

import com.lorrenia.quasato.general.bean.LabelBean
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ItemsObserver(value: List<LabelBean>?, private val adapter: SingCategoryAdapter) : ObservableProperty<List<LabelBean>?>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: List<LabelBean>?, newValue: List<LabelBean>?) {
        adapter.notifyDataSetChanged()
    }

}
