package com.lorrenia.quasato.util

/** Opens a user's profile (openProfile) under the name the repost detail page names it by. */
typealias UserProfileLauncher = app.deeplink.DeeplinkRouter
