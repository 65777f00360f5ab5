package com.lorrenia.quasato.online.utils

import androidx.fragment.app.FragmentManager

/** Fragment manager lookups the room pages share. */
object FragmentUtils {
    /** Whether the manager (if any) holds a fragment under the tag. */
    @JvmStatic
    fun hasFragment(manager: FragmentManager?, tag: String?): Boolean =
        manager != null && tag != null && manager.findFragmentByTag(tag) != null
}
