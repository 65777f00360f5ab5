package jx0

import android.app.Activity
import com.lorrenia.quasato.shared.ad.bean.AdConfigBean

/** A rewarded ad of one place (the visitor rows' provider): loaded, then shown on an activity. */
interface VipInfo {
    val adConfig: AdConfigBean?
    val isLoaded: Boolean
    val isLoading: Boolean
    fun load(activity: Activity)
    fun show(activity: Activity)
    fun cancel()
}
