package ff0

import file.TempFileHelper

/** New file paths for files the app writes (covers, frames), in its temporary folder. */
object FileNameGenerator {
    @JvmStatic
    fun generate(name: String): String = TempFileHelper.createTempPath(name)
}
