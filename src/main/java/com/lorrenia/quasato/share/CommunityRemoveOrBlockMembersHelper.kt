/*
 * Keeps per-community member status entries as a JSON list of MemberStatusBean, stored in the user
 * store's pictureUrl value. check reads the list on the IO dispatcher. If the community has no
 * entry and the status is 5 or 6, it appends an entry, writes the list back and calls block with
 * that status on the main thread. remove deletes the community's entry. Any parse or storage
 * exception is caught and ignored.
 */
package com.lorrenia.quasato.share

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.AppCoroutineScopes
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.share.bean.MemberStatusBean
import com.lorrenia.quasato.user.UserStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CommunityRemoveOrBlockMembersHelper {
    fun check(cid: Long, userStatus: Int, block: (Int) -> Unit) {
        AppCoroutineScopes.appScope.launch(Dispatchers.IO) {
            try {
                val old = Gsons.gson().fromJson<List<MemberStatusBean>>(UserStore.instance.pictureUrl, object : TypeToken<List<MemberStatusBean>>() {}.type).toMutableList()

                // Community ids are kept as decimal strings, so 42 matches an entry whose cid is
                // "42".
                val bean = old.firstOrNull { it.cid == cid.toString() }
                if (null == bean) {
                    // Only statuses 5 and 6 are recorded. Any other status, or an existing entry,
                    // changes nothing and never calls block.
                    when (userStatus) {
                        5 -> {
                            old += MemberStatusBean(cid.toString(), 5)
                            UserStore.instance.pictureUrl = Gsons.gson().toJson(old)
                            withContext(Dispatchers.Main) { block(5) }
                        }
                        6 -> {
                            old += MemberStatusBean(cid.toString(), 6)
                            UserStore.instance.pictureUrl = Gsons.gson().toJson(old)
                            withContext(Dispatchers.Main) { block(6) }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    fun remove(cid: Long) {
        AppCoroutineScopes.appScope.launch(Dispatchers.IO) {
            try {
                val old = Gsons.gson().fromJson<List<MemberStatusBean>>(UserStore.instance.pictureUrl, object : TypeToken<List<MemberStatusBean>>() {}.type).toMutableList()
                // Only the first matching entry is removed, and storage is written only when one
                // is found.
                old.firstOrNull { it.cid == cid.toString() }?.let {
                    old.remove(it)
                    UserStore.instance.pictureUrl = Gsons.gson().toJson(old)
                }
            } catch (e: Exception) {

            }

        }
    }
}
