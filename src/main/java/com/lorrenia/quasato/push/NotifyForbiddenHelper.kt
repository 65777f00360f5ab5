package com.lorrenia.quasato.push

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** Counts the missed messages of a row of the notifications-off dialog and formats its texts. */
object NotifyForbiddenHelper {

    /**
     * The missed messages among [info] whose "type,subType" is one of [codesJson] (a JSON list of
     * such strings); the sum is kept as the [item]'s count and given back.
     */
    @JvmStatic
    fun countMissed(info: List<MatchGameEntity>, item: MatchGameViewModel, codesJson: String): Int {
        val codes: List<String> = Gson().fromJson(codesJson, object : TypeToken<List<String>>() {}.type)
        val count = info.filter { "${it.type},${it.subType}" in codes }.sumOf { it.count }
        item.count = count
        return count
    }

    @JvmStatic
    fun formatString(resId: Int, vararg args: Any?): String = ResourceUtils.getString(resId, *args)
}
