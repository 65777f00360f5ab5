package live.event

import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import com.lorrenia.quasato.online.bean.BanUserConfig

/**
 * 麦位禁言发生变化
 *
 */

class SeatBanEvent(var seatInfo: LiveRoomMultiPlayerSeatInfo?, var cfg: BanUserConfig)
