/*
 * Registers this service under an ARouter path so other modules can look it up. It builds the home
 * and chat fragments through their factory methods, passing the caller's page name and immersive
 * flag through unchanged.
 */
package com.lorrenia.practicelib

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorrenia.practiceinterfacelib.IPracticeService
import com.lorrenia.practicelib.home.PracticeChatFragment
import com.lorrenia.practicelib.home.PracticeHomeFragment

@Route(path = "/practice/provider")
class PracticeProvider: IPracticeService{
    override fun init(context: Context) {
    }

    override fun createHomeFragment(pageName: String, isImmersive: Boolean): Fragment {
        return PracticeHomeFragment.createInstance(pageName, isImmersive)
    }

    override fun createChatFragment(isImmersive: Boolean): Fragment {
        return PracticeChatFragment.newInstance(isImmersive)
    }
}
