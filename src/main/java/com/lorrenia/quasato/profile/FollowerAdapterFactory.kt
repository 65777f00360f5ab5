/*
 * Supplies the follow-list row adapter, built with its flag set to true.
 */
package com.lorrenia.quasato.profile

import com.lorrenia.quasato.profile.binder.UserFollowBinder

object FollowerAdapterFactory : () -> UserFollowBinder {
    override fun invoke() = UserFollowBinder(true)
}
