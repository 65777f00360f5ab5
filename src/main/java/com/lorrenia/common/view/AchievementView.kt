package com.lorrenia.common.view

/** A user's achievements row under the name the live user card imports. */
typealias AchievementView = com.lorrenia.quasato.shared.view.AchievementView
