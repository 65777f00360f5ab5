package guidevocal

import java.io.File

/** Where a guide vocal of the user's tone ([voice]) is kept on the device, and its link; ready once the file is there. */
class VocalPathInfo(val voice: Int, val url: String?, val path: String?) {
    val isReady: Boolean get() = path != null && File(path).exists()
}
