package repository

/** A party room's user list page that shows the notice its list comes with. */
interface PartyNoticeHost {
    interface Listener {
        fun onNoticeUpdated(notice: String?)
    }
}
