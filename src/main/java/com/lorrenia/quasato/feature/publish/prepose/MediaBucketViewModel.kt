/*
 * Loads media data through AlbumImageLoadUtil in this view model's coroutine scope and publishes
 * each resulting Cursor to cursorData for observers.
 */
package com.lorrenia.quasato.feature.publish.prepose

import android.database.Cursor
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.publish.utils.punchbgimageutil.AlbumImageLoadUtil
import com.lorrenia.quasato.shared.album.bean.BucketBean

public class MediaBucketViewModel : BaseViewModel() {
    private val mutableBucketData = MutableLiveData<BucketBean>()

    private val mutableCursorData = MutableLiveData<Cursor>()
    val bucketData: MutableLiveData<BucketBean>
        get() = mutableBucketData

    val cursorData: MutableLiveData<Cursor>
        get() = mutableCursorData

    /**
     * Created on the first loadBuckets call and then reused for later loads.
     */
    private val bgImageUtil by lazy {
        AlbumImageLoadUtil()
    }

    /**
     * A non-null mediaType is wrapped in a one-element IntArray, while null is passed on as null,
     * the same as absent MIME filters.
     */
    public fun loadBuckets(mediaType: Int? = null, includeMimes: Array<String>? = null,
                           excludeMimes: Array<String>? = null) {
        bgImageUtil.loadData(
                viewModelScope,
                mediaType?.let { intArrayOf(it) },
                includeMimes,
                excludeMimes
        ) { mCursor ->
            mutableCursorData.value = (mCursor)
        }
    }
}
