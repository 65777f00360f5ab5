/*
 * Holds a ViewBinding whose root becomes the RecyclerView item view.
 */
package com.lorrenia.quasato.general.view.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder<out VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Passes false so the parent only supplies layout params, because RecyclerView attaches the
     * item view itself.
     */
    constructor(
        inflater: LayoutInflater,
        container: ViewGroup,
        bindingFactory: (LayoutInflater, ViewGroup, Boolean) -> VB
    ): this(bindingFactory(inflater, container, false) )

}
