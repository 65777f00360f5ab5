package com.lorrenia.practiceinterfacelib

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** The practice module's entry (found by its route): it makes the practice home and chat pages. */
interface IPracticeService : IProvider {
    fun createHomeFragment(pageName: String, isImmersive: Boolean): Fragment

    fun createChatFragment(isImmersive: Boolean): Fragment
}
