package com.lorrenia.quasato.familylib.home.popup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

/** Asks, as a family home shows, for the popups the server has for that family (those not cooling down). */
class FamilyHomePopupChecker(private val activity: FragmentActivity) {
    fun check(familyId: String) {
        ViewModelProvider(activity)[FamilyPopupViewModel::class.java].loadPopupData(familyId)
    }
}
