package display

import android.content.Context
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/** The display's sizes that the live room's anchor views lay themselves out by. */
object PublishViewModel {
    /** The whole display's height, bars included: a dragged preview may go under them. */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = ScreenUtils.getRealScreenHeight()

    @JvmStatic
    fun getStatusBarHeight(): Int = ScreenUtils.getStatusBarHeight()
}
