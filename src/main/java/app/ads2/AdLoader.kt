/*
 * Contract for an ad source that loads and shows ads, exposes its config and reports its load
 * state.
 */
package app.ads2

import android.app.Activity
import com.lorrenia.quasato.bean.AdConfigBean

interface AdLoader {
    fun load(activity: Activity)
    fun show(activity: Activity)
    fun getErrorMessage(code: Int): String
    fun cancel()
    fun getAdConfig(): AdConfigBean
    fun isLoaded(): Boolean
    fun isLoading(): Boolean
}
