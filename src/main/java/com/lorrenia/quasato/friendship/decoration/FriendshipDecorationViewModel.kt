/*
 * Runs the network calls behind the decoration page: loading tabs, buying a decoration and using
 * or restoring one. Each result goes into its own LiveData field. useKey is fed by both loadData
 * and toUse.
 */
package com.lorrenia.quasato.friendship.decoration

import androidx.lifecycle.MutableLiveData as z_2
import com.lorrenia.quasato.feature.friendship.decoration.FriendshipBuyRepository
import com.lorrenia.quasato.feature.friendship.decoration.FriendshipDecorationRepository
import com.lorrenia.quasato.feature.friendship.decoration.FriendshipUseRepository
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort

class FriendshipDecorationViewModel : BaseViewModel() {
    val buyResult = z_2<Boolean>()
    val useResult = z_2<Boolean>()
    val useKey = z_2<String>()
    val buyKey = z_2<String>()

    fun loadData(uid: String, friendShipUserId: String) {
        // On failure, the second element of the error pair goes into useKey. On success, the tab
        // list goes into tabs.
        launch(FriendshipDecorationRepository(uid),
                error = { useKey.setValue(it.second) },
                success = {
                    it?.tabList?.let { tabList -> tabs.setValue(tabList) }
                })
    }

    fun toBuy(uid: String, decorationid: Long) {
        // On failure, the first element of the error pair goes into buyKey and the second is shown
        // as a toast.
        launch(FriendshipBuyRepository(uid, decorationid), error = {
            buyKey.setValue(it.first)
            showShort(it.second)
        }, success = {
            it?.let { buyResult.setValue(it.rst) }
        })
    }

    fun toUse(uid: String, decorationid: Long, isUse: Boolean, key: String) {
        launch(FriendshipUseRepository(uid, decorationid, isUse, key), error = {
            useKey.setValue(it.second)
        }, success = {
            it?.let { rsp ->
                if (rsp.rst) {
                    // Only a response with rst true gets here. It shows a message and then posts
                    // isUse, so observers see true for a replace and false for a restore. A
                    // response with rst false posts nothing.
                    if (isUse) showShort(ResourceUtils.getString(R.string.intimacy_replace_decoration))
                    else showShort(ResourceUtils.getString(R.string.intimacy_resotre_decoration))
                    useResult.setValue(isUse)
                }
            }
        })
    }

    val tabs = z_2<List<FriendshipDecorationRepository.TabItemModel>>()
    private val loading = z_2<Boolean>()
    private val items = z_2<List<Any>>()
}
