/*
 * Loads a user's friendship list and intimacy-ranking list through BaseViewModel's launch, each
 * with its own repository, and exposes the results and error texts as read-only LiveData over
 * private mutable fields. The invitation path flattens the server's relationship groups into one
 * flat user list in handleInvitationBean. When there are no groups, it sets a lonely-page text
 * instead. When a request succeeds with a null body, the error LiveData for that request gets the
 * shared server-error string.
 */
package com.lorrenia.quasato.friendship.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipListResult
import com.lorrenia.quasato.friendship.repository.FriendShipInvitationRepository
import com.lorrenia.quasato.friendship.repository.FriendShipListRepository

class FriendShipListViewModel : BaseViewModel() {
    private val mutableFriendShipList = MutableLiveData<FriendShipListResult>()
    val friendShipList: LiveData<FriendShipListResult>
        get() = mutableFriendShipList
    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String>
        get() = mutableErrorMessage
    //亲密榜
    private val mutableInvitationList = MutableLiveData<ArrayList<FriendShipBean>>()
    val invitationList: LiveData<ArrayList<FriendShipBean>>
        get() = mutableInvitationList
    private val mutableInvitationError = MutableLiveData<String>()
    val invitationError: LiveData<String>
        get() = mutableInvitationError
    private val mutableLonelyMessage = MutableLiveData<String>()
    val lonelyMessage: LiveData<String>
        get() = mutableLonelyMessage

    /**
     * With reset, the error text is set to an empty string and the list to null before the request
     * starts, so observers clear the old state first; without reset the old values stay until the
     * new result arrives.
     */
    fun getFriendShipList(userId: Long, reset: Boolean = false) {
        if (reset) {
            mutableErrorMessage.o("")
            mutableFriendShipList.o(null)
        }
        launch(
            dataSource = FriendShipListRepository(userId),
            onError = { mutableErrorMessage.m(it.second) },
            onSuccess = {
                if (it != null) {
                    mutableFriendShipList.m(it)
                } else {
                    mutableErrorMessage.m(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.common_server_error))
                }
            }
        )
    }

    /**
     * Failures go to invitationError, not errorMessage, so the two lists can report errors
     * separately.
     */
    fun getFriendShipInvitationList(userId: Long) {
        launch(dataSource = FriendShipInvitationRepository(userId),
            onError = {
                mutableInvitationError.m(it.second)

            },
            onSuccess = {
                if (it != null) {
                    handleInvitationBean(it)
                } else {
                    mutableInvitationError.m(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.common_server_error))
                }
            })
    }

    /**
     * 按亲密榜关系分组展开，组合成用户列表
     */
    fun handleInvitationBean(bean: FriendShipInvitationRepository.IntimacyBean) {
        val userList = ArrayList<FriendShipBean>()
        val data = bean.relationshipGroup
        // A null or empty group list never publishes an invitation list; it yields either the
        // lonely text or an error.
        if (data.isNullOrEmpty()) {
            bean.lonelyPage?.lonelyText?.let {
                mutableLonelyMessage.m(it)
            }?: mutableInvitationError.m(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.common_server_error))

        } else {
            // Each friend of each group becomes one FriendShipBean carrying that group's
            // relationship, in group order. For example, groups with 2 and 3 friends give 5 beans,
            // and a group with null friends adds none.
            data.forEach { group ->
                group.friends?.forEach {
                    val friendShipBean = FriendShipBean()
                    friendShipBean.relationType = group.relationship
                    friendShipBean.user = it.user
                    friendShipBean.userRelationValue = it.intimacy
                    friendShipBean.userRelationLevel = it.intimacyLevel
                    userList.add(friendShipBean)
                }
            }
            // This is reached even if every group had null friends, in which case an empty list is
            // published.
            mutableInvitationList.m(userList)
        }
    }
}
