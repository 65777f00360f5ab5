package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import http.HttpClient
import com.lorrenia.quasato.user.model.FriendListModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The invite sheet's friends: the signed-in user's friends from the API, or the error that came instead. No file of
 * the first commit holds it; written from InviteFriendsDialogFragment's calls.
 */
class InviteViewModel : ViewModel() {
    private val friends = MutableLiveData<FriendListModel?>()
    private val error = MutableLiveData<String?>()
    private val disposables = CompositeDisposable()

    fun friendList(): LiveData<FriendListModel?> = friends

    fun errorMessage(): LiveData<String?> = error

    fun loadFriends() {
        disposables.add(HttpClient.API.getFriends("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ friends.value = it }, { error.value = it.message ?: "" }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
