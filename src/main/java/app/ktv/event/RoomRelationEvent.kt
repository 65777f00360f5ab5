package app.ktv.event

import com.lorrenia.quasato.ktv.bean.RoomRelationBean

/**
 * @Des: 房间用户关系信息
 */

class RoomRelationEvent(val bean: RoomRelationBean)
