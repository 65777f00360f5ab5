package com.lorrenia.quasato.feature.publish.prepose

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean

/** The composer's album picking, shared by its album pages: the media picked, in order, and the medium shown large with its bucket. */
class PreposeViewModel : ViewModel() {
    val selectedMediums = MutableLiveData<List<MediumBean>>()

    val currentBucketMedium = MutableLiveData<Pair<BucketBean, MediumBean>?>()
}
