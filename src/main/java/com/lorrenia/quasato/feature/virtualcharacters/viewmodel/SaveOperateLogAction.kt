/*
 * Shows the pair through showShort as "first:second"; SaveOperateCoroutine calls it on
 * Dispatchers.Main.
 */
package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

import com.lorrenia.quasato.core.toolkit.showShort

object SaveOperateLogAction {
    operator fun invoke(pair: Pair<String, String>) {
        showShort("${pair.first}:${pair.second}")
    }
}
