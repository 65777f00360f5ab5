/*
 * Wraps ChatlibItemFamilyGoldCellBinding.inflate as a three-argument function object, so
 * ChatFamilyGoldComponent.ViewHolder can hand it to BindingModelViewHolder as its binding factory.
 */
package com.lorrenia.chatlib.chat.component.system

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ChatlibItemFamilyGoldCellBinding

internal object ChatFamilyGoldBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, ChatlibItemFamilyGoldCellBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ChatlibItemFamilyGoldCellBinding {
        return ChatlibItemFamilyGoldCellBinding.inflate(p1, p2, p3)
    }
}
