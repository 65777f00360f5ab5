package online

/** The room's icons that the server's resource folder may hold, by the file name they have there (and as built-in drawables). */
enum class ResourceIcon(val fileName: String) {
    IC_NO_APPLY_SEAT("ic_no_apply_seat"),
    IC_APPLY_SEAT("ic_apply_seat"),
    IC_WITHDRAW_APPLY("ic_withdraw_apply"),
}
