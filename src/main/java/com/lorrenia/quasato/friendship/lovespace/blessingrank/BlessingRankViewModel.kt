/*
 * Loads pages of blessing rank data for a user and friend pair, carrying a paging cursor between
 * calls. Each fetchData call builds a repo with the current cursor, hands it to the base launch,
 * and delivers results on the main thread.
 */
package com.lorrenia.quasato.friendship.lovespace.blessingrank

import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.friendship.lovespace.bean.BlessingRankInfo
import com.lorrenia.quasato.friendship.lovespace.repo.BlessingRankRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlessingRankViewModel : BaseViewModel() {

    // Cursor returned by the previous page; null or blank means the first page
    private var callback: String? = null

    fun fetchData(
        userId: String,
        friendId: String,
        success: (info: BlessingRankInfo?, first: Boolean, canLoadMore: Boolean) -> Unit,
        error: (first: Boolean, msg: String?) -> Unit,
        complete: () -> Unit
    ) {
        launch(
            BlessingRankRepo(userId, friendId, callback),
            complete = {
                withContext(Dispatchers.Main) {
                    complete()
                }
            },
            error = {
                withContext(Dispatchers.Main) {
                    // The cursor is unchanged on error, so a retry requests the same page.
                    error(callback.isNullOrBlank(), it.second)
                }
            },
            success = {
                withContext(Dispatchers.Main) {
                    // The first flag is read before the next line overwrites the cursor: a null
                    // cursor gives true, and a returned cursor of "abc" gives canLoadMore true.
                    success(it, callback.isNullOrBlank(), !it?.callback.isNullOrBlank())
                    // A null result or a blank returned cursor makes the next call start again
                    // from the first page.
                    callback = it?.callback
                }
            })
    }
}
