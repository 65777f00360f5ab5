package listener

import com.lorrenia.live.model.GiftInfoModel

/** What the gift panel's cells report: a gift tapped, or an activity gift's link. */
interface GiftActionListener {
    fun onGiftClick(adapterItem: GiftInfoModel, position: Int)

    /** An activity gift was tapped; [deeplink] is the page it leads to. */
    fun onActivityGiftClick(deeplink: String) {}
}
