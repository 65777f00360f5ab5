/*
 * Singleton function object that creates a new PAGTemplateBtnHelper each time it is invoked.
 */
package com.lorrenia.quasato.feature.publish.edit

import com.lorrenia.quasato.feature.publish.utils.toolbtnhelper.PAGTemplateBtnHelper

internal object PAGTemplateBtnHelperFactory : () -> PAGTemplateBtnHelper {

    override fun invoke(): PAGTemplateBtnHelper {
        return PAGTemplateBtnHelper()
    }
}
