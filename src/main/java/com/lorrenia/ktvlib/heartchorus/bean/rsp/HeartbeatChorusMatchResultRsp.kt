/*
 * Holds the deep link read from the JSON key deep_link of a match result.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import json.JsonName

class HeartbeatChorusMatchResultRsp {
    @JsonName("deep_link")
    var deeplink: String? = null
}
