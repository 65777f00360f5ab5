package com.lorrenia.quasato.shared.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean

/** What an album page has picked, shared by its activity's pages: the folder shown and the media selected, in order. */
class AlbumSelectViewModel : ViewModel() {
    val selectedBucket = MutableLiveData<BucketBean>()

    val selectedMediums = MutableLiveData<List<MediumBean>>()

    /** The folder shown, as the question page names it. */
    fun bucket(): MutableLiveData<BucketBean> = selectedBucket
}
