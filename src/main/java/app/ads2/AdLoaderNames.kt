package app.ads2

import android.app.Activity
import com.lorrenia.quasato.bean.AdConfigBean

/*
 * AdLoader's members in the forms the family task ad helpers call them: the config as a property,
 * and load and show with an activity that may already be gone (then nothing is done).
 */
val AdLoader.adConfig: AdConfigBean? get() = getAdConfig()

fun AdLoader.load(activity: Activity?) {
    if (activity != null) load(activity)
}

fun AdLoader.show(activity: Activity?) {
    if (activity != null) show(activity)
}
