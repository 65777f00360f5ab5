package com.lorrenia.common.view.avatar

/** The avatar view with a badge under the name the common module's callers import. */
typealias BadgeAvatarView = com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
