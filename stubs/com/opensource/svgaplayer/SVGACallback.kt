// Stand-in for SVGAPlayer-Android (com.github.yyued, served only from JitPack): the playback callback.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()
    fun onFinished()
    fun onRepeat()
    fun onStep(frame: Int, percentage: Double)
}
