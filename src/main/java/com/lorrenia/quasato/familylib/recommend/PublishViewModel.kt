package com.lorrenia.quasato.familylib.recommend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lorrenia.quasato.familyinterface.bean.ProfileRecommendUser
import kotlinx.coroutines.launch

/**
 * The invite page's model (ProfileFamilyRecommendInviteActivity): sends a recommended user the family's invite
 * ([ProfileFamilyRecommendInviteRepository]), showing the loading while it goes, and tells whether the server took it.
 */
class PublishViewModel : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val inviteSuccess = MutableLiveData<Boolean>()

    fun loadingLiveData(): LiveData<Boolean> = loading

    fun inviteSuccessLiveData(): LiveData<Boolean> = inviteSuccess

    /** [source] is the page's invite source; the repository sends its own. */
    fun sendInvite(user: ProfileRecommendUser?, text: String, source: Int) {
        val userId = user?.user?.userID ?: return
        loading.value = true
        viewModelScope.launch {
            val repository = ProfileFamilyRecommendInviteRepository(userId, text)
            val ok = runCatching {
                Gson().fromJson(repository.execute(repository.req), repository.rspClass).isSuccess()
            }.getOrDefault(false)
            loading.value = false
            inviteSuccess.value = ok
        }
    }
}
