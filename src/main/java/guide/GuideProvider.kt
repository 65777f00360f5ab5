package guide

import android.app.Activity
import android.view.View
import com.lorrenia.ktvlib.square.guide.GuideTipView
import com.lorrenia.quasato.general.view.guideview.Guide
import com.lorrenia.quasato.general.view.guideview.GuideBuilder

/**
 * The guide the my-rooms page shows over its focused menu item (MenuAdapter reports the item it highlights). No
 * file held it; written from the page's call, on the guide builder as the party square's guides use it (its tip,
 * [GuideTipView], below the item; a tap dismisses it). No guide when the item loses the focus.
 */
object GuideProvider {

    fun provideGuide(activity: Activity, target: View, hasFocus: Boolean): Guide? {
        if (!hasFocus || activity.isFinishing) return null
        val location = intArrayOf(0, 0)
        target.getLocationInWindow(location)
        val tip = GuideTipView(location[1])
        val guide = GuideBuilder()
            .setTargetView(target)
            .setAlpha(150)
            .setCancelable(true)
            .setOutsideTouchable(false)
            .setShape(2)
            .addComponent(tip)
            .createGuide()
        tip.setOnClick { guide?.dismiss() }
        return guide
    }
}
