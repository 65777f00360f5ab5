package com.lorrenia.quasato.friendship.lovespace.bean

/** A love space user under the name the blessing lists use: LoveSpaceUserModel (id, name, avatar). */
typealias User = com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceUserModel
