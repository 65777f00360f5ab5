package com.lorrenia.quasato.friendship

import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean

/**
 * 与你的亲密关系 Relation with you, 取值见 FriendShipBean.RELATION_TYPE_*
 * 伴侣 Partner
 * 挚友 Confidant
 * Bestie
 * Buddy
 * */
class FriendShipRelation(val type: Int = FriendShipBean.RELATION_TYPE_PARTNER) {
    /**
     * An empty companion lets extensions be declared as FriendShipRelation.Companion members.
     */
    companion object
}
