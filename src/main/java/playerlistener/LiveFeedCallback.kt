package playerlistener

import com.lorrenia.quasato.general.bean.LiveModel
import liveplayer.FeedSource

/** A card that the live player plays into: told when the live is attached, its model ready, its play started and its stay over. */
interface LiveFeedCallback {
    fun onAttachLive()

    fun onLiveModelReady(liveModel: LiveModel)

    fun onStartLive()

    fun onStayFinished(uid: String)

    fun getPageType(): FeedSource
}
