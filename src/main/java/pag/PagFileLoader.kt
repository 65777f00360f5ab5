package pag

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.libpag.PAGFile
import java.io.FileNotFoundException

/** Reads PAG animation files off the main thread and hands them to the main thread. */
object PagFileLoader {

    /** The PAG file at [assetPath] in the app's assets; an error when it can't be read. */
    @JvmStatic
    fun load(context: Context, assetPath: String): Observable<PAGFile> {
        val assets = context.applicationContext.assets
        return Observable.fromCallable { PAGFile.Load(assets, assetPath) ?: throw FileNotFoundException(assetPath) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
