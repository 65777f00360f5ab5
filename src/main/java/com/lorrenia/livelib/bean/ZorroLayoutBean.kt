/*
 * Layout entry with a video flag, a user string and a slot that starts at -1.
 */
package com.lorrenia.livelib.bean

class ZorroLayoutBean{
   var video: Boolean = false
   var slot: Int = -1
   var user: String = ""
}
