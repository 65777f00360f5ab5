/*
 * LegoAdapter whose initializer passes a CheckableUserBinder to B.
 */
package com.lorrenia.chatlib.group.edit

import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.create.CheckableUserBinder

class SimpleGroupAdapter : LegoAdapter() {
    init {
        B(CheckableUserBinder())
    }
}
