/*
 * Loads a paged love-space feed and cancels a relationship or special status, each by handing a
 * repository to BaseViewModel's launch. Every result and error is switched to the main dispatcher
 * before the caller's callback runs. refresh and fetchMore share the cursor: each successful load
 * stores the page's callback value and fetchMore sends it back, so refresh should run before
 * fetchMore.
 */
package com.lorrenia.quasato.friendship.lovespace

import androidx.lifecycle.z_2
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceInfo
import com.lorrenia.quasato.friendship.lovespace.repo.LoveSpaceRepo
import com.lorrenia.quasato.friendship.repository.FriendShipCancelRelationshipRepository
import com.lorrenia.quasato.friendship.repository.FriendShipCancelSpecialRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoveSpaceViewModel : BaseViewModel() {
    // Paging cursor taken from the last loaded page's callback
    private var cursor: String? = null

    val errorMessage = z_2<String>()
    val stateMap = z_2<Map<Int, String>>()
    val lastRefreshTime = z_2<Long>()

    fun refresh(uid1: String, uid2: String, success: (LoveSpaceInfo?) -> Unit, failed: (Int?, String?) -> Unit) {
        launch(
            data = LoveSpaceRepo(uid1, uid2),
            errorBlock = {
                withContext(Dispatchers.Main) {
                    // The error's first part is a code string; a non-numeric code reaches failed
                    // as null.
                    failed(it.first.toIntOrNull(), it.second)
                }
            },
            nextBlock = {
                withContext(Dispatchers.Main) {
                    // A null page clears the cursor, so a following fetchMore requests without
                    // one.
                    cursor = it?.callback
                    success(it)
                }
            },
        )
    }

    fun cancelRelation(uid: String, success: () -> Unit) {
        // A uid that doesn't parse as a Long is sent as 0.
        launch(
            data = FriendShipCancelRelationshipRepository(uid.toLongOrNull() ?: 0L),
            errorBlock = {
                withContext(Dispatchers.Main) {
                    // On failure only a short toast with the message appears; success is not
                    // called.
                    showShort(it.second)
                }
            },
            nextBlock = {
                withContext(Dispatchers.Main) {
                    success()
                }
            }
        )
    }

    fun cancelSpecial(uid: String, success: () -> Unit) {
        // Parses the uid the same way as cancelRelation, falling back to 0.
        launch(
            data = FriendShipCancelSpecialRepository(uid.toLongOrNull() ?: 0L),
            errorBlock = {
                withContext(Dispatchers.Main) {
                    showShort(it.second)
                }
            },
            nextBlock = {
                withContext(Dispatchers.Main) {
                    success()
                }
            }
        )
    }

    fun fetchMore(success: (LoveSpaceInfo?) -> Unit, failed: (String) -> Unit) {
        // Only the stored cursor is passed here, with no uids.
        launch(
            data = LoveSpaceRepo(cursor = cursor),
            errorBlock = {
                withContext(Dispatchers.Main) {
                    failed(it.second)
                }
            },
            nextBlock = {
                withContext(Dispatchers.Main) {
                    // Replaces the cursor with the new page's callback, even when that is null.
                    cursor = it?.callback
                    success(it)
                }
            }
        )
    }
}
