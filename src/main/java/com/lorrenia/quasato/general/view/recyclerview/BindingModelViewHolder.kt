/*
 * Adds a model slot to BindingViewHolder so a holder can keep the item it shows.
 */
package com.lorrenia.quasato.general.view.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding model view holder
 */
abstract class BindingModelViewHolder<VB : ViewBinding, M> : BindingViewHolder<VB> {

    /**
     * Starts as null, and nothing here sets it.
     */
    var model: M? = null

    constructor(binding: VB) : super(binding)

    constructor(
        inflater: LayoutInflater,
        container: ViewGroup,
        bindingFactory: (LayoutInflater, ViewGroup, Boolean) -> VB
    ) : super(bindingFactory(inflater, container, false))
}
