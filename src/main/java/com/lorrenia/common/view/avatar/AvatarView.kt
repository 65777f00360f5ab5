package com.lorrenia.common.view.avatar

/** The avatar view under the name the common module's callers import. */
typealias AvatarView = com.lorrenia.quasato.shared.view.avatar.AvatarView
