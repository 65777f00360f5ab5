package com.lorrenia.quasato.feature.publish.prepose

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.publish.prepose.repository.AlbumInciteRepository
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean

/** The composer's album picking, shared by its album pages: the media picked, in order, the medium shown large with its bucket, the bucket shown and the grid's scrolling. */
class PreposeViewModel : BaseViewModel() {
    val selectedMediums = MutableLiveData<List<MediumBean>>()

    val currentBucketMedium = MutableLiveData<Pair<BucketBean, MediumBean>?>()

    /** The bucket whose media the grids show. */
    val selectedBucket = MutableLiveData<BucketBean>()

    /** 1 while a grid scrolls, 0 once it rests. */
    val scrollStatus = MutableLiveData<Int>()

    /** The album tab's incitement to post (its second page), as the server gives it. */
    val inciteLiveData = MutableLiveData<AlbumInciteRepository.Rsp?>()

    /** The album tab's page shown: 0 the album, 1 the incitement. */
    val pageIndex = MutableLiveData<Int>()

    /** The count in the album title's badge. */
    val count = MutableLiveData<Int>()

    /** Whether the album was opened from a post being edited (the "publish_is_edit_mode" extra). */
    var isEditMode = false

    /** The album tab's first load: its incitement. */
    fun loadInitialData() {
        launch(AlbumInciteRepository(), success = { inciteLiveData.value = it })
    }

    /** The album tab shows again: the album page comes back to the front. */
    fun onVisibilityChanged() {
        if (pageIndex.value != null && pageIndex.value != 0) pageIndex.value = 0
    }
}
