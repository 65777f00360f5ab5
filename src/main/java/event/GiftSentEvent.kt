package event

import com.lorrenia.live.model.GiftInfoModel

/**
 * Posted on the app's event bus when the gift panel's gifts reached the server and were sent; a rank
 * page's rush button posts one to send [gift] [count] times for its rank ([id]) and rush kind ([rushItem]).
 */
class GiftSentEvent @JvmOverloads constructor(
    val gift: GiftInfoModel? = null,
    val count: Int = 0,
    val time: Long = 0L,
    val id: Int? = null,
    val rushItem: Int? = null,
)
