package com.lorrenia.quasato.trend.view

/** The avatar with the user's online dot, under the name the feed cards import. */
typealias StaggerAvatarView = com.lorrenia.quasato.shared.view.avatar.OnlineAvatarView
