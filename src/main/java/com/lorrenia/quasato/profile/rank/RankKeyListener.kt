/*
 * Callback that carries the rank key a user picked from a rank tag.
 */
package com.lorrenia.quasato.profile.rank

interface RankKeyListener {
    fun onRankKeySelected(rankKey: String)
}
