package pkscore

import android.graphics.drawable.Drawable
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The icon of a room PK's score type (`curPkScoreType`): 0 the star light, any other the other score (as the PK status bar shows it). */
object PkScoreIconProvider {
    fun getIcon(pkScoreType: Int): Drawable? =
        ResourceUtils.getDrawable(if (pkScoreType == 0) R.drawable.U2 else R.drawable.T2)
}
