package lockscreen

import android.graphics.Bitmap
import com.lorrenia.quasato.core.mvp.MvpView

/** The lock screen's page: its recommendation rows and the wallpaper behind them. */
interface LockScreenView : MvpView {
    fun showData(items: List<Any>)
    fun setWallpaper(wallpaper: Bitmap?)
    fun refreshItem(position: Int)
}
