package com.jalbetec.model

/** Where the anchor's small camera window sits in the mixed stream, as fractions of the screen. */
class GameCreatorMixLayout {
    var left = 0f
    var top = 0f
    var aspectRatio = 0f
    var widthRatio = 0f
}
