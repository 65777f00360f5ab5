package game

import com.lorrenia.quasato.core.toolkit.App
import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * The party games' resources on the device: each game's files unpacked in its own folder, marked
 * ready once all its packages are in.
 */
object GameResourceManager {

    @JvmStatic
    fun gameDir(gameName: String): File = File(App.INSTANCE.filesDir, "game_res/$gameName")

    /** True when [gameName]'s resources were all unpacked. */
    @JvmStatic
    fun isGameReady(gameName: String): Boolean = File(gameDir(gameName), READY).exists()

    /** Unpacks one zip package of [gameName] into its folder (entries leaving it are skipped). */
    @JvmStatic
    fun unpack(gameName: String, zip: InputStream) {
        val dir = gameDir(gameName).apply { mkdirs() }
        ZipInputStream(zip).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val out = File(dir, entry.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) continue
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { input.copyTo(it) }
                }
            }
        }
    }

    /** Marks [gameName]'s resources complete. */
    @JvmStatic
    fun markReady(gameName: String) {
        File(gameDir(gameName).apply { mkdirs() }, READY).writeText(System.currentTimeMillis().toString())
    }

    private const val READY = ".ready"
}
