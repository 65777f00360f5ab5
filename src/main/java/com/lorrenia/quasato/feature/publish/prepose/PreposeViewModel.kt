package com.lorrenia.quasato.feature.publish.prepose

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean

/** The composer's album picking, shared by its album pages: the media picked, in order, the medium shown large with its bucket, the bucket shown and the grid's scrolling. */
class PreposeViewModel : ViewModel() {
    val selectedMediums = MutableLiveData<List<MediumBean>>()

    val currentBucketMedium = MutableLiveData<Pair<BucketBean, MediumBean>?>()

    /** The bucket whose media the grids show. */
    val selectedBucket = MutableLiveData<BucketBean>()

    /** 1 while a grid scrolls, 0 once it rests. */
    val scrollStatus = MutableLiveData<Int>()
}
