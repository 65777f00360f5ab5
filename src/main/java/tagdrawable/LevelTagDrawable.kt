package tagdrawable

import android.content.res.Resources
import androidx.annotation.ColorRes

/** The VIP level tag of a user who is not VIP now: "V" and the level, in [textColor]. */
class LevelTagDrawable(resources: Resources, level: Int, textSizeSp: Float, @ColorRes textColor: Int) :
    TextTagDrawable(resources, "V$level", textSizeSp, textColor)
