package config

/**
 * The team fight's mode-change animation: the path of its PAG file on this device, empty while the
 * app holds none (TeamFightSurfaceFragment then plays nothing).
 */
class PagSettings {
    var pagPath: String = ""

    companion object {
        @JvmStatic
        val instance = PagSettings()
    }
}
