/*
 * Implements the virtual character service under the ARouter path /virtual_characters/provider,
 * with no setup in init. createFragment builds a VirtualCharacterShownFragment from both user ids
 * only while the AppPrefs flag is enabled. Otherwise it returns null, which callers must handle.
 */
package com.lorrenia.quasato.feature.virtualcharacters

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.feature.virtualcharacters.ui.VirtualCharacterShownFragment
import app.prefs.AppPrefs

@Route(path = "/virtual_characters/provider")
class VirtualCharacterProvider : IVirtualCharacterService {
    override fun init(context: Context?) {
    }

    override fun createFragment(userId: String?, currentUserId: String?): BaseFragment? {
        return if (AppPrefs.isVirtualCharacterEnabled()) {
            VirtualCharacterShownFragment.newInstance(userId, currentUserId)
        } else {
            null
        }
    }
}
