/*
 * Declares the age-check presenter, whose one action takes the birth date the user picked.
 */
package com.lorrenia.quasato.activity.childrenprotect

import com.lorrenia.quasato.core.mvp.BasePresenter
import java.util.Date

abstract class AgeVerifyPresenter : BasePresenter<AgeVerifyView>(){
    abstract fun submitBirthday(calendar: Date)
}
