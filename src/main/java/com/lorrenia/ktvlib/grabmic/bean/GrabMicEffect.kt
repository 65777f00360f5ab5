/*
 * Holds two string identifiers for grab-mic effects: light on and throw egg.
 */
package com.lorrenia.ktvlib.grabmic.bean

class GrabMicEffect {
    companion object {
        const val LIGHT_ON = "light_on"
        const val THROW_EGG = "throw_egg"
    }
}
