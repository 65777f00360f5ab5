package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView

/**
 * The PK's result animation (win, lose, tie) over the PK page: it plays once and tells its callback
 * when it ends. The result it shows is kept ([result]) for the page.
 */
class LivePkResultAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SVGAImageView(context, attrs) {

    var result: String = ""
        private set

    fun showWin() = show("win")

    fun showLose() = show("lose")

    fun showTie() = show("tie")

    private fun show(result: String) {
        this.result = result
        loops = 1
        startAnimation()
    }
}
