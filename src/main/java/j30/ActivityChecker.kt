package j30

import android.app.Activity
import android.view.View
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.recorder.recorderlib.R
import config.AppConfig
import com.lorrenia.quasato.core.toolkit.ActivityChecker as Contexts

/** The tone setting page's tips: the hint when the tone moved to the singer's range, and the first visit's guide. */
object ActivityChecker {

    /** Tells the singer that the tone was moved to fit the range just checked (the range label at [anchor] shows it). */
    @JvmStatic
    fun showHint(activity: Activity?, anchor: View) {
        if (!Contexts.isAlive(activity) || !anchor.isAttachedToWindow) return
        ToastUtils.showToast(R.string.tone_range_hint)
    }

    /**
     * The first visit's guide: [tip] shows by the high and low try-out buttons ([highHint], [lowHint]) until the guide is
     * done ([AppConfig.isToneGuideShown]); a tap on it confirms it, a tap on [anchor] (the range check's link) checks the range.
     */
    @JvmStatic
    fun showGuide(activity: Activity?, anchor: View, highHint: View, lowHint: View, tip: View,
                  onConfirm: () -> Unit, onCheck: () -> Unit) {
        if (!Contexts.isAlive(activity) || AppConfig.isToneGuideShown()) {
            tip.visibility = View.GONE
            anchor.setOnClickListener(null)
            return
        }
        tip.visibility = View.VISIBLE
        tip.setOnClickListener {
            tip.visibility = View.GONE
            onConfirm()
        }
        anchor.setOnClickListener {
            tip.visibility = View.GONE
            onCheck()
        }
    }
}
