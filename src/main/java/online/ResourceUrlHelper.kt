package online

/** Where a room icon is in the server's resource folder [baseUrl] (the folder's address and the icon's file name, a PNG). */
object ResourceUrlHelper {
    @JvmStatic
    fun getIconUrl(icon: ResourceIcon, baseUrl: String): String = baseUrl.trimEnd('/') + "/" + icon.fileName + ".png"
}
