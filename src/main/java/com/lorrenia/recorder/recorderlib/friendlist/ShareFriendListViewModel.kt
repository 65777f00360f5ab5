/*
 * Builds the item list for a share-to-friend picker: fetch decodes the locally cached recent
 * friends, combines them with one network friend-list response, merges the two and hands titled
 * sections of item models to the success callback. The response's callback value is stored in a
 * shared field. fetchMore requests that value as the next page URL and replaces it with the new
 * page's value, and hasMore reports whether a non-blank one remains. fetchMore therefore does
 * nothing until fetch has stored a value. Errors are mapped to a code pair, and only codes other
 * than "-3" reach the failure callback.
 */
package com.lorrenia.recorder.recorderlib.friendlist

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.recorder.recorderlib.friendlist.component.ShareFriendListItemComponent
import com.lorrenia.recorder.recorderlib.friendlist.component.ShareFriendListStickyComponent
import com.lorrenia.recorderinterfacelib.model.BaseFriendModel
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.FriendListModel
import friendmodel.toBaseFriendModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import friendcache.IntentFactory

class ShareFriendListViewModel : BaseViewModel() {

    /**
     * Next-page URL taken from the latest response, written by both fetch and fetchMore; null or
     * blank means no further page is requested.
     */
    private var callback: String? = null

    // 将BaseFriendModel转成列表的ItemComponent
    private fun List<BaseFriendModel>?.toItemComponents(): List<Any> =
        this?.map {
            ShareFriendListItemComponent.ItemModel().apply {
                avatar = it.profileImage
                name = it.stageName
                id = it.id
                // Every item starts unchecked, whether it comes from the recent list or the friend
                // list.
                isChecked = false
                isGroup = it.isGroup
                sid = it.sid.toString()
            }
        }.orEmpty()

    // 合并好友列表：最近好友和好友都非空且key为空时，从好友中去掉与最近好友重复的项，并把好友的stageName同步给最近好友
    private fun List<BaseFriendModel>?.mergeFriends(key: String, friends: List<BaseFriendModel>?): List<BaseFriendModel> {
        val ret = mutableListOf<BaseFriendModel>()
        // Deduplication needs both lists non-empty; otherwise the result is just a copy of
        // friends, or empty when friends is null or empty.
        if (!friends.isNullOrEmpty() && !this.isNullOrEmpty()) {
            if (friends != null) {
                ret.addAll(friends)
            }
            // Example with a blank key: recent [A, B] and friends [A, C, D] give [C, D], and
            // recent A takes friend A's stageName; with a non-blank key the result stays [A, C,
            // D].
            if (key.isBlank() && this != null) {
                forEach { recent ->
                    val iter = ret.iterator()
                    while (iter.hasNext()) {
                        val relation = iter.next()
                        if (recent.id == relation.id) {
                            recent.stageName = relation.stageName
                            // Only the first friend with the same id is removed per recent entry,
                            // and the break leaves the loop before the iterator is used again
                            // after removal.
                            ret.remove(relation)
                            break
                        }
                    }
                }
            }
        } else {
            if (!friends.isNullOrEmpty() && friends != null) {
                ret.addAll(friends)
            }
        }
        return ret
    }

    // 创建请求repo
    private fun buildRepo(key: String): BaseRepository<FriendListModel> = object : SimpleRepo<FriendListModel>() {}.apply {
        // The request sends the key as a parameter; the braced segments of the path are left as
        // they stand here.
        this.req = object : SimpleBaseRequest() {}.apply {
            url { "/api/v17/android/{flavor}/{language}/phone/{density}/friending/list" }
            params {
                "key" to key
            }
        }
    }

    // 获取服务器上一个最新的FriendListModel，和本地的最近好友列表合成最后的数据并回调
    fun fetch(key: String, success: (List<Any>) -> Unit, failure: (Pair<String, String>) -> Unit) {
        // Collects the title and item models of both sections in display order before one success
        // call.
        val models = mutableListOf<Any>()

        // A cached entry that fails to parse becomes null instead of aborting the whole list.
        val localList = IntentFactory.friendCache.getFriendJsonList().map {
            try {
                Gsons.get().fromJson(it, BaseFriendModel::class.java)
            } catch (e: Throwable) {
                null
            }
        }
        val repo = buildRepo(key)
        // The local list is emitted once, so combine produces a single pair once the network
        // response arrives.
        val f1 = flowOf(localList)
        // An unparsable response becomes a JsonSyntaxException, so it reaches the catch below
        // instead of emitting null.
        val f2 = flow {
            val json = repo.execute(repo.req)
            emit(runCatching { Gsons.get().fromJson(json, FriendListModel::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("请求网络执行结果转化为object失败"))
        }.flowOn(Dispatchers.IO)
        // Stores the response's callback before merging, which enables fetchMore even if later
        // steps fail.
        f1.combine(f2) { friends, response ->
            callback = response.callback
            listOf(friends, response)
        }.catch {
            val errorPairs = ErrorMapper.map(it)
            // A "-3" code ends the flow without calling failure.
            if (errorPairs.first == "-3") {
                RspResult.Cancel()
            } else {
                RspResult.Failure(errorPairs).apply {
                    failure(p)
                }
            }
        }.onEach {
            val value = RspResult.Success(it).value
            // Index 0 holds the local list and index 1 the response, matching the order built in
            // combine.
            val localList = value[0] as? MutableList<BaseFriendModel>
            val mergeList = localList.mergeFriends(key, (value[1] as? FriendListModel)?.userList?.map {
                it.toBaseFriendModel()
            })
            // The recent section appears only when searching with a blank key and the cache
            // decoded to something, e.g. [title, A, B, title, C, D].
            if (!localList.isNullOrEmpty() && key.isBlank()) {
                models.add(ShareFriendListStickyComponent.TitleModel(ResourceUtils.getString(R.string.share_recent_friends)))
                models.addAll(localList.toItemComponents())
            }
            // The friends section and its title are skipped when the merge leaves nothing.
            if (mergeList.isNotEmpty()) {
                models.add(ShareFriendListStickyComponent.TitleModel(ResourceUtils.getString(R.string.share_friends)))
                models.addAll(mergeList.toItemComponents())
            }
            success(models)
        }.catch {
            // Catches exceptions thrown while building models or inside success itself, with the
            // same "-3" rule.
            val errorPairs = ErrorMapper.map(it)
            if (errorPairs.first == "-3") {
                RspResult.Cancel()
            } else {
                RspResult.Failure(errorPairs).apply {
                    failure(p)
                }
            }
        }.onCompletion {
            RspResult.Complete()
        }.launchIn(viewModelScope).start()
    }

    // 加载第一次fetch里面没有返回的数据，根据callback请求下一页，并去掉本地最近好友中已有的部分后返回
    fun fetchMore(success: (List<Any>) -> Unit, failure: (Pair<String, String>) -> Unit) {
        val localFriends = IntentFactory.friendCache.getFriendJsonList().map {
            try {
                Gsons.get().fromJson(it, BaseFriendModel::class.java)
            } catch (e: Throwable) {
                null
            }
        }
        // With no stored callback, neither success nor failure is invoked.
        if (!callback.isNullOrBlank()) {
            object : SimpleRepo<FriendListModel>() {}.apply {
                this.req = object : SimpleBaseRequest() {}.apply {
                    // The stored value is used as the whole request URL.
                    url { requireNotNull(callback) }
                }
            }.let { repo ->
                flow {
                    val json = repo.execute(repo.req)
                    emit(runCatching { Gsons.get().fromJson(json, FriendListModel::class.java) }.getOrNull()
                        ?: throw JsonSyntaxException("请求网络执行结果转化为object失败"))
                }
            }.flowOn(Dispatchers.IO).catch {
                val errorPairs = ErrorMapper.map(it)
                if (errorPairs.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(errorPairs).apply {
                        failure(p)
                    }
                }
            }.onEach {
                val value = RspResult.Success(it).value
                // Overwriting the callback moves paging forward; a response without one ends
                // hasMore.
                callback = value.callback
                value.userList?.map {
                    it.toBaseFriendModel()
                }?.filter {
                    // Drops friends already in the local cache, relying on BaseFriendModel's
                    // equality.
                    !localFriends.contains(it)
                }.toItemComponents().let {
                    success(it.toList())
                }
            }.catch {
                val errorPairs = ErrorMapper.map(it)
                if (errorPairs.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(errorPairs).apply {
                        failure(p)
                    }
                }
            }.onCompletion {
                RspResult.Complete()
            }.launchIn(viewModelScope).start()
        }
    }

    /**
     * True only while a non-blank next-page value is stored.
     */
    fun hasMore() = !callback.isNullOrBlank()

    /** [hasMore] under the name the invite picker calls it by. */
    fun hasMoreData() = hasMore()

}
