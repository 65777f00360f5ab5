/*
 * Turns a number bomb game notify message into a mutable bean. parseProto copies the scalar fields
 * and converts the current player, the player list, the number list and the deleted number list
 * into their own beans. It takes the agree gift only when one is present and packs the punish
 * animation with its end time in milliseconds. The byte-array constructor decodes the message and
 * runs the same path.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb

import com.lorrenia.quasato.online.proto.ConfAgreeGift
import com.lorrenia.quasato.online.proto.NumberBombNotifyMessage
import com.lorrenia.quasato.online.proto.NumberBombNumber
import com.lorrenia.quasato.online.proto.NumberBombPlayer

/**
 *    Desc: 炸弹数字通知
 */
class NumberBombNotifyBean() {

    /** A game notify as the gateway sends it (the room notify table's reader, GatewayHelper.parseRoomNotify). */
    constructor(bytes: ByteArray) : this() {
        parseProto(NumberBombNotifyMessage.parseFrom(bytes))
    }

    var type = 0
    var opUid: Long? = 0
    var targetUid: Long? = 0
    var gameStatus: String? = null
    var showTimestamp: Long? = 0
    /**
     * round and agreeMode start at 1, which for agreeMode is AGREE_AUTO, and parseProto always
     * overwrites both.
     */
    var round = 1
    var player: NumberBombPlayerBean? = null
    var playerList: List<NumberBombPlayerBean>? = null
    var numberList: List<NumberBombNumberBean>? = null
    var delNumberList: List<NumberBombNumberBean>? = null
    var agreeMode = 1
    var configOnlySeat: Boolean? = false
    var fromRestore: Boolean? = false
    var agreeGift: ConfAgreeGift? = null
    var configPunishText: String? = null
    var seatPunishAnimInfo: SeatPunishAnimInfo? = null

    fun parseProto(notify: NumberBombNotifyMessage): NumberBombNotifyBean {
        type = notify.typeValue
        opUid = notify.opUid
        targetUid = notify.targetUid
        gameStatus = notify.gameStatus
        showTimestamp = notify.showTimestamp
        round = notify.round
        if (notify.hasPlayer()) {
            val player = NumberBombPlayerBean()
            this.player = player.parseProto(notify.player)
        }
        // Each list is set only when the message list is non-empty. An empty list therefore leaves
        // the field null on a new bean, or keeps the earlier list when the bean is reused.
        if (notify.getPlayerListList() != null && !notify.getPlayerListList().isEmpty()) {
            val playerList = mutableListOf<NumberBombPlayerBean>()
            for (player: NumberBombPlayer in notify.playerListList) {
                val playerBean = NumberBombPlayerBean()
                playerList.add(playerBean.parseProto(player))
            }
            this.playerList = playerList
        }
        if (notify.numberListList != null && !notify.numberListList.isEmpty()) {
            val numberList = mutableListOf<NumberBombNumberBean>()
            for (number: NumberBombNumber in notify.numberListList) {
                val numberBean = NumberBombNumberBean()
                numberList.add(numberBean.parseProto(number))
            }
            this.numberList = numberList
        }
        if (notify.delNumberListList != null && !notify.delNumberListList.isEmpty()) {
            val delNumberList = mutableListOf<NumberBombNumberBean>()
            for (number: NumberBombNumber in notify.delNumberListList) {
                val numberBean = NumberBombNumberBean()
                delNumberList.add(numberBean.parseProto(number))
            }
            this.delNumberList = delNumberList
        }
        agreeMode = notify.confAgreeMode
        configOnlySeat = notify.confOnlySeat
        // The hasConfAgreeGift check keeps agreeGift null, rather than a default gift, when the
        // message has none.
        agreeGift = if (notify.hasConfAgreeGift()) {
            notify.confAgreeGift
        }else{
            null
        }
        configPunishText = notify.punishText
        // The punish timestamp is scaled from seconds to milliseconds, so 90 becomes 90000. The
        // punish block is read without a presence check.
        seatPunishAnimInfo = SeatPunishAnimInfo(notify.punish.anim, notify.punish.timestamp * 1000L)
        return this
    }

}
