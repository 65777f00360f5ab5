package com.lorrenia.ktvlib.utils

/** A room view that shows users: the view of each shown user, by uid. */
interface UserViewMapProvider {
    fun getUserViewMap(): Map<Long, Any?>
}
