/*
 * Callback through which PlayerOperateAdapter reports the bean of a clicked row.
 */
package live.operate

import com.lorrenia.livelib.bean.LiveRoomPlayerOperateBean

interface PlayerOperateListener {
    fun onOperateClick(operateBean: LiveRoomPlayerOperateBean)
}
