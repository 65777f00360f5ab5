// Stand-in for SVGAPlayer-Android (com.github.yyued, served only from JitPack): a parsed SVGA movie.
// It keeps the movie's size, frame rate, frame count and its images by key; the sprites (the
// vector drawing) are not kept, since the stand-in renders no frames.
package com.opensource.svgaplayer

import android.graphics.Bitmap

class SVGAVideoEntity(
    val videoWidth: Double,
    val videoHeight: Double,
    val FPS: Int,
    val frames: Int,
    val imageMap: HashMap<String, Bitmap>
) {
    /** How long one run of the movie takes, in milliseconds. */
    val durationMillis: Long
        get() = if (FPS <= 0) 0L else frames * 1000L / FPS
}
