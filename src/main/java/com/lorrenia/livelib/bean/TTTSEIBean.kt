/*
 * Plain holder whose canvas starts as a new instance and whose position list starts null.
 */
package com.lorrenia.livelib.bean

class TTTSEIBean {
    var mid: String = ""
    var mExtInfos: String? = null
    var ver: String = ""
    var ts: Long = 0
    var canvas: TTTCanvas? = TTTCanvas()
    var pos: ArrayList<TTTSEIPosBean>? = null
}
