/*
 * Plays one of three PAG animations bundled in the app assets, for a tie, a loss or a win.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import com.lorrenia.live.widget.pag.PagAnimView
import org.libpag.PAGFile

class LivePkResultNewAnimView(context: Context, attrs: AttributeSet?) : PagAnimView(context, attrs) {

    companion object

    /**
     * Each call loads the file again and replaces the current composition before playing it.
     */
    private fun playPag(fileName: String) {
        val file = PAGFile.Load(context.assets, fileName)
        composition = file
        play()
    }

    fun playTie() = playPag("pag/live_pk_result_tie.pag")

    fun playLose() = playPag("pag/live_pk_result_lose.pag")

    fun playVictory() = playPag("pag/live_pk_result_victory.pag")
}
