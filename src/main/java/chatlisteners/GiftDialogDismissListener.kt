package chatlisteners

/** Told when the gift dialog opened from a chat's gift progress closes. */
interface GiftDialogDismissListener {
    fun onGiftDialogDismiss()
}
