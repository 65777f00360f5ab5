/*
 * A no-argument factory that inflates the resource-load item binding and attaches it to the given
 * view.
 */
package com.lorrenia.quasato.feature.virtualcharacters.ui.view

import android.view.LayoutInflater

import databinding.ResLoadItemBinding

class ResLoadItemInflater(private val view: VirtualCharactersResLoadItemView) : () -> ResLoadItemBinding {

    override fun invoke(): ResLoadItemBinding {
        return ResLoadItemBinding.inflate(LayoutInflater.from(view.context), view, true)
    }
}
