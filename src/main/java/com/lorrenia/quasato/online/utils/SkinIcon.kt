package com.lorrenia.quasato.online.utils

/** A room skin's images under the name the room menu imports: [pq0.SkinIcon]. */
typealias SkinIcon = pq0.SkinIcon
