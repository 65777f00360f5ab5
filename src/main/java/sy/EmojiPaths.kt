package sy

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** Where the room emojis' downloaded files are kept on the device. */
class EmojiPaths private constructor() {
    /** The folder of the emojis' SVGA animations, ending in a separator. */
    val svgaDir: String
        get() = File(App.INSTANCE.filesDir, "emoji/svga").apply { mkdirs() }.path + File.separator

    companion object {
        private val instance = EmojiPaths()

        @JvmStatic
        fun getInstance(): EmojiPaths = instance
    }
}
