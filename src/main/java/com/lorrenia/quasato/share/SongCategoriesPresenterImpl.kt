package com.lorrenia.quasato.share

import com.lorrenia.quasato.shared.resource.R

/**
 * The privacy settings' options, each value with its icon and its text: who sees a recording
 * (0 everyone, 1 friends, 2 only me) and who may comment on it (0 everyone, 1 friends, 2 no one).
 * The values are the plainest its callers imply (the first the default), not known server codes.
 */
object SongCategoriesPresenterImpl {

    /** The comment options, by value. */
    @JvmStatic
    val options: Map<Int, Pair<Int, Int>> = linkedMapOf(
        0 to (android.R.drawable.ic_menu_view to R.string.comment_everyone),
        1 to (android.R.drawable.ic_menu_myplaces to R.string.comment_friends),
        2 to (android.R.drawable.ic_lock_lock to R.string.comment_off),
    )

    @JvmStatic
    fun commentOptions(): Map<Int, Pair<Int, Int>> = options

    /** Who sees the recording, by value. */
    @JvmStatic
    fun defaultOptions(): Map<Int, Pair<Int, Int>> = linkedMapOf(
        0 to (android.R.drawable.ic_menu_view to R.string.privacy_everyone),
        1 to (android.R.drawable.ic_menu_myplaces to R.string.privacy_friends),
        2 to (android.R.drawable.ic_lock_lock to R.string.privacy_only_me),
    )
}
