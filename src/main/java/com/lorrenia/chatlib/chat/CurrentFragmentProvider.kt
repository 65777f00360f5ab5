/*
 * Supplies ActivityLauncher's current fragment when it is an androidx Fragment, and null when
 * there is none or it is of another type.
 */
package com.lorrenia.chatlib.chat

import launcher.ActivityLauncher

object CurrentFragmentProvider : Function0<androidx.fragment.app.Fragment?> {
    override fun invoke(): androidx.fragment.app.Fragment? {
        return ActivityLauncher.currentFragment() as? androidx.fragment.app.Fragment
    }
}
