package presenter

import android.app.WallpaperManager
import android.graphics.drawable.BitmapDrawable
import app.locker.LockerSongAdapter
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lockscreen.LockScreenPresenter
import provider.ServiceProvider

/**
 * The lock screen's rows: the songs the server suggests for this start reason ([lockType], the
 * request's kind), each under its section's title; and the device's wallpaper where it can be read.
 */
class LockScreenPresenterImpl(private val lockType: Int) : LockScreenPresenter() {

    override fun loadData() {
        view?.setWallpaper(readWallpaper())
        addDisposable(ServiceProvider.get().getLockScreenRecommend(PAGE_SIZE, lockType.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ songs ->
                view?.showData(songs.map { LockerSongAdapter.Model(it.headTitle, it) })
            }, { }))
    }

    /** The device's wallpaper, or none where it can't be read (no permission, or no wallpaper service on the host). */
    private fun readWallpaper() = try {
        (WallpaperManager.getInstance(App.getContext()).drawable as? BitmapDrawable)?.bitmap
    } catch (e: Throwable) {
        null
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
