package com.lorrenia.quasato.share.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.MediaScanner
import com.lorrenia.quasato.share.MediaStoreHelper
import com.lorrenia.quasato.share.ShareApi
import com.lorrenia.quasato.share.model.RecommendSongShareResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The recommend song share card's data: the server's recommendation offer, the card's picture
 * saved to the gallery (then the saved toast) or written for a post (its Uri handed on).
 */
class RecommendSongShareViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    val publishUriLiveData = MutableLiveData<Uri>()
    val recommendResultLiveData = MutableLiveData<RecommendSongShareResult>()
    val savedToastLiveData = MutableLiveData<Unit>()

    /** The posted card's draft id, once its publish has saved it (-1: none). */
    var shareId = -1L

    /** Where the card's post comes from; nothing sets it yet. */
    var sourceId: String? = null

    fun loadData() {
        disposables.add(
            ShareApi.api().getRecommendSongShare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ recommendResultLiveData.value = it }, {})
        )
    }

    fun saveBitmap(bitmap: Bitmap) {
        val file = File(MediaStoreHelper.getPicturePath("RECOMMEND_SONG_${System.currentTimeMillis()}.jpg"))
        if (write(bitmap, file)) {
            MediaScanner.scanFile(App.INSTANCE, file.absolutePath)
            savedToastLiveData.value = Unit
        }
    }

    fun postBitmap(bitmap: Bitmap) {
        val file = File(App.INSTANCE.cacheDir, "recommend_song_share_${System.currentTimeMillis()}.jpg")
        if (write(bitmap, file)) publishUriLiveData.value = Uri.fromFile(file)
    }

    private fun write(bitmap: Bitmap, file: File): Boolean = try {
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    } catch (e: Exception) {
        false
    }

    override fun onCleared() {
        disposables.clear()
    }
}
