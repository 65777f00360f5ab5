/*
 * Suspends while switching to Dispatchers.Main, runs SaveOperateLogAction there with the pair,
 * then resumes the caller on its own context.
 */
package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SaveOperateCoroutine {
    suspend operator fun invoke(pair: Pair<String, String>) =
        withContext(Dispatchers.Main) { SaveOperateLogAction(pair) }
}
