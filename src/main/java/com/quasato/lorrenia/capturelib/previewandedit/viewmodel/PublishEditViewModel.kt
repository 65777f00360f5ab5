package com.quasato.lorrenia.capturelib.previewandedit.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.devicelocale.location.LocationModel
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import geo.NearbyLocationSource
import rx.RxSchedulers
import java.util.concurrent.TimeUnit

/** The publish details panel's location: the nearest place to the device, asked for when the panel may locate. */
class PublishEditViewModel : BaseViewModel() {

    val location = MutableLiveData<LocationModel?>()

    fun requestLocation(context: Context) {
        addDispose(
            NearbyLocationSource(context.applicationContext).fetchNearby(5, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ location.value = it.firstOrNull() }, { location.value = null })
        )
    }
}
