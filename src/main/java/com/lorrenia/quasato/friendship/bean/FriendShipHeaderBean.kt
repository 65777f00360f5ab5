package com.lorrenia.quasato.friendship.bean

/** The same class as FriendShipHeaderBean of com.lorrenia.quasato.feature.friendship.bean, under the package these importers name. */
typealias FriendShipHeaderBean = com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean
