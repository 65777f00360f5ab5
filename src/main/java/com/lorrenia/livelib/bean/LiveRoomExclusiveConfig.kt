/*
 * Response type that adds an optional map, from string keys to RoomExclusiveInfo, to BaseResponse
 * under the c_2 name "data".
 */
package com.lorrenia.livelib.bean

import aa.c_2
import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.quasato.live.model.RoomExclusiveInfo
import java.util.HashMap

class LiveRoomExclusiveConfig(@c_2("data") var data: HashMap<String, RoomExclusiveInfo>? = null) : BaseResponse() {


}
