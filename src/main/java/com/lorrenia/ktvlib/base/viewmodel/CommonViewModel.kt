package com.lorrenia.ktvlib.base.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/** The room's page's activity, held (weakly) between the info bar's view being made and dropped. */
class CommonViewModel : ViewModel() {
    private var activityRef: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun release() {
        activityRef = null
    }
}
