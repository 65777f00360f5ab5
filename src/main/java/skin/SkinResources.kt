package skin

/**
 * The chat skins in use on a page. SkinInfo is handed to each skin-aware cell of the chat.
 */
object SkinResources {

    /** The chat's skin: which skin it is and where its unpacked resources lie. */
    class SkinInfo(
        @JvmField val skinId: String? = null,
        @JvmField val resourceDir: String? = null
    )
}
