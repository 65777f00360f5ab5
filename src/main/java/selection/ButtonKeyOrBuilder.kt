package selection

import mediaengine.ImageEngine

/** The photo album's settings for the current pick: the engine that loads its pictures. */
class ButtonKeyOrBuilder private constructor() {

    var imageEngine: ImageEngine = ImageEngine()

    companion object {
        private val spec by lazy { ButtonKeyOrBuilder() }

        @JvmStatic
        fun getInstance(): ButtonKeyOrBuilder = spec
    }
}
