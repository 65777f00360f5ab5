package com.lorrenia.quasato.online.utils

/** Where a room skin's images are fetched from, under the name the room menu imports: [pq0.SkinHelper]. */
typealias SeatSkinUtils = pq0.SkinHelper
