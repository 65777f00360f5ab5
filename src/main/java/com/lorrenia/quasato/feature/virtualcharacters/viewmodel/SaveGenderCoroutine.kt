/*
 * Shows the pair as a "first:second" short message, switching to the main dispatcher first.
 */
package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

import com.lorrenia.quasato.core.toolkit.showShort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SaveGenderCoroutine(pair: Pair<String, String>) {
    withContext(Dispatchers.Main) {
        showShort("${pair.first}:${pair.second}")
    }

}
