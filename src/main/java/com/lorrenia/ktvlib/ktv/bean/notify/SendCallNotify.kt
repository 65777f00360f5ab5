/*
 * Notification with sender and recipient ids and names plus a gift id; numbers default to 0.
 */
package com.lorrenia.ktvlib.ktv.bean.notify

import json.JsonField

class SendCallNotify : BaseCallNotify() {

    @JsonField("to_user_id")
    var toUserId:Long = 0

    @JsonField("to_user_name")
    var toUserName:String?=null

    @JsonField("from_user_id")
    var fromUserId:Long = 0
    @JsonField("from_user_name")
    var fromUserName:String?=null
    @JsonField("gift_id")
    var giftId:Int = 0


    var sendIconUrl:String?=null
}
