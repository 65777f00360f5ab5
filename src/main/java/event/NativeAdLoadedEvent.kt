package event

import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean

/** A native ad that arrived for a list, and the place in the list where its config puts it. */
class NativeAdLoadedEvent(val adBean: NativeAdBean, val start: Int) {
    /** The ad and its place under the names the search's all tab reads them by. */
    val adModel: NativeAdBean get() = adBean
    val position: Int get() = start
}
