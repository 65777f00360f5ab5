/*
 * Declares an ARouter provider that builds a fragment for a viewed user and the current user. The
 * method may return no fragment.
 */
package com.lorrenia.quasato.feature.virtualcharacters

import com.alibaba.android.arouter.facade.template.IProvider
import com.lorrenia.quasato.core.mvp.base.BaseFragment

interface IVirtualCharacterService : IProvider {
    fun createFragment(userId: String?, currentUserId: String?): BaseFragment?
}
