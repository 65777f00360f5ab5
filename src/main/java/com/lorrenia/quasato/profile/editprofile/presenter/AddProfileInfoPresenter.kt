package com.lorrenia.quasato.profile.editprofile.presenter

import android.content.Intent
import api.ApiClient
import com.lorrenia.quasato.bean.AddProfileInfoBean
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.melodi.android.melodi.R
import contract.ProfileInfoPresenter
import io.reactivex.Observable
import model.ContestResponse
import rx.RxSchedulers

/** Adds or edits one education or career entry of the current user's profile. */
class AddProfileInfoPresenter : ProfileInfoPresenter() {
    /** The entry as the screen was opened with it. */
    private var original = AddProfileInfoBean()
    private var infoBean = AddProfileInfoBean()

    /** Takes the entry the screen was opened with ("key_add_profile_info"); none: a new entry. */
    fun handleIntent(intent: Intent?) {
        val bean = intent?.getParcelableExtra<AddProfileInfoBean>("key_add_profile_info") ?: AddProfileInfoBean()
        original = bean.copy()
        infoBean = bean
    }

    /** Hands the entry to the screen, which fills its fields from it. */
    fun loadData() {
        view?.setInfoBean(infoBean)
    }

    /** Keeps the entry as the screen last filled it. */
    fun saveInfo(bean: AddProfileInfoBean?) {
        if (bean != null) infoBean = bean
    }

    override fun isChanged(hasPosition: Boolean, name: String, position: String, dateStart: String, dateEnd: String): Boolean =
        name != original.name.orEmpty().trim()
            || (hasPosition && position != original.position.orEmpty().trim())
            || dateStart != StringUtils.formatDate(original.dateStart)
            || dateEnd != StringUtils.formatDate(original.dateEnd)

    fun addCareer(bean: AddProfileInfoBean) = send(ApiClient.get().apiService.addCareer(bean))

    fun updateCareer(bean: AddProfileInfoBean) = send(ApiClient.get().apiService.editCareer(bean))

    fun addEducation(bean: AddProfileInfoBean) = send(ApiClient.get().apiService.addEducation(bean))

    fun updateEducation(bean: AddProfileInfoBean) = send(ApiClient.get().apiService.editEducation(bean))

    /** Sends the entry; the screen is told of success, or shown the failure and kept open. */
    private fun send(request: Observable<ContestResponse>) {
        addDisposable(request.compose(RxSchedulers.applySchedulers()).subscribe({
            view?.onSuccess("")
        }, {
            val message = ErrorMapper.map(it).second
            if (message.isNullOrEmpty()) view?.showErrorRes(R.string.network_error) else view?.showError(message)
        }))
    }
}
