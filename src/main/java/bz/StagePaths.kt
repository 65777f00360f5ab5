package bz

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** Where the KTV cool stage's animations (PAG files) are kept on the device; nothing downloads them yet, so the stage shows without them. */
object StagePaths {
    @JvmStatic
    fun flawlessPath(): String = path("cool_stage_flawless.pag")

    @JvmStatic
    fun splendidPath(): String = path("cool_stage_splendid.pag")

    @JvmStatic
    fun levelPath(level: Int): String = path("cool_stage_level_$level.pag")

    private fun path(name: String): String = File(App.getAppContext().filesDir, "ktv/$name").path
}
