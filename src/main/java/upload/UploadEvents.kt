package upload

/** Events of the uploads that pages wait on. */
object UploadEvents {
    /** How a third-party account's token upload ended: success, or the HTTP code it was refused with (0: no answer). */
    class TokenUploadResult(@JvmField val success: Boolean, @JvmField val code: Int)
}
