/*
 * Declares what a presenter bound to RecordingRankView must do: load the detail, share it and
 * handle the detail click.
 */
package com.lorrenia.quasato.profile.rank

import android.app.Activity
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.share.ui.ShareItemModel

abstract class BaseRecordingRankPresenter : BasePresenter<RecordingRankView>() {
    abstract fun fetchDetail()

    abstract fun shareRecordingRank(activity: Activity, model: ShareItemModel)

    abstract fun onDetailClick()
}
