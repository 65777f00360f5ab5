package com.lorrenia.quasato.friendship.lovespace.bean

/** The same class as LoveSpaceInfo of com.lorrenia.quasato.feature.friendship.lovespace.bean, under the package these importers name. */
typealias LoveSpaceInfo = com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceInfo
