/*
 * ARouter provider contract that runs an action for a Uri and returns any result.
 */
package com.lorrenia.quasato.core.router.proxy.module

import android.net.Uri
import com.alibaba.android.arouter.facade.template.IProvider

interface IModuleAction : IProvider {
    fun execute(uri: Uri, vararg args: Any?): Any?
}
