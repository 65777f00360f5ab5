package com.lorrenia.ktvlib.element

/** How a floating element of the room comes in and goes: [show] runs [callback] once it is shown. */
interface ElementAnim {

    fun show(callback: (() -> Unit)? = null)

    fun dismiss()
}
