package callback

import com.lorrenia.livelib.bean.LiveRoomPlayerOperateBean

/** Told of the operation tapped in the multi-player operate list. */
interface ItemClickListener {
    fun onItemClick(item: LiveRoomPlayerOperateBean)
}
