/*
 * Passes a pair to showShort as the text "first:second"; for example, ("a","b") gives "a:b".
 */
package com.lorrenia.quasato.feature.virtualcharacters.viewmodel

import com.lorrenia.quasato.core.toolkit.showShort

object GetSettingConfigLogCoroutine{
    operator fun invoke(pair:Pair<String,String>){
        showShort("${pair.first}:${pair.second}")
    }
}
