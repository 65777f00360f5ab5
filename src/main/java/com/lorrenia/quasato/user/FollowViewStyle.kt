package com.lorrenia.quasato.user

/** The view helpers under the name the live call's follow button imports (its touch area). */
typealias FollowViewStyle = app.session.ViewUtils
