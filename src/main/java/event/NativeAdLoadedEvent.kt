package event

import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean

/** A native ad that arrived for a list, and the place in the list where its config puts it. */
class NativeAdLoadedEvent(val adBean: NativeAdBean, val start: Int)
